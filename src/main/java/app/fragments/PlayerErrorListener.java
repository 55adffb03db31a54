/*
 * Singleton MediaPlayer error listener that passes the player and both error codes to
 * VideoPlayerFragment.showError, then returns false, leaving the error unhandled.
 */
package app.fragments;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public static final PlayerErrorListener INSTANCE = new PlayerErrorListener();

    private PlayerErrorListener() {
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        VideoPlayerFragment.showError(mp, what, extra);
        return false;
    }
}
