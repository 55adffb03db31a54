package app.listeners;

import android.view.View;

import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;

import com.google.android.gms.ads.AdListener;

/**
 * onAdLoaded() shows the activity's nativeAdView and onAdFailedToLoad(int) hides it. Both skip silently when that view is
 * null.
 */
public class InstaDownloaderCallback extends AdListener {
    public final InstaDownloaderActivity activity;

    public InstaDownloaderCallback(InstaDownloaderActivity instaDownloaderActivity) {
        activity = instaDownloaderActivity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.nativeAdView != null) {
            activity.nativeAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (activity.nativeAdView != null) {
            activity.nativeAdView.setVisibility(View.GONE);
        }
    }
}
