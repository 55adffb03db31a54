/*
 * Starts video playback once the media player is prepared, first dismissing the activity's
 * progress dialog if one exists.
 */
package app.listeners;

import android.media.MediaPlayer;

import alnonix.videodownloader.statussaver.activities.VideoViewActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoViewActivity activity;

    public VideoPreparedListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (VideoViewActivity.getProgressDialog(activity) != null) {
            VideoViewActivity.getProgressDialog(activity).dismiss();
        }
        // Playback starts whether or not a dialog was there to dismiss.
        activity.videoView.start();
    }
}
