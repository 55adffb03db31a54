/*
 * Turns a thumbnail tap into a click on the play icon, but only while target reports that it is
 * not already playing.
 */
package app.fragments;

import android.view.View;

public class ThumbnailClickListener implements View.OnClickListener {

    public final VideoPlayerFragment target;

    public ThumbnailClickListener(VideoPlayerFragment fragment) {
        target = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!target.playing) {
            target.playIcon.callOnClick();
        }
    }
}
