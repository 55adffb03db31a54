package app.listeners;

import android.view.View;

import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;

import k.d.b.c.a.c;

/**
 * F() shows the activity's nativeAdView and s(int) hides it. Both skip silently when that view is
 * null.
 */
public class InstaDownloaderCallback extends c {
    public final InstaDownloaderActivity activity;

    public InstaDownloaderCallback(InstaDownloaderActivity instaDownloaderActivity) {
        activity = instaDownloaderActivity;
    }

    @Override
    public void F() {
        if (activity.nativeAdView != null) {
            activity.nativeAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void s(int i) {
        if (activity.nativeAdView != null) {
            activity.nativeAdView.setVisibility(View.GONE);
        }
    }
}
