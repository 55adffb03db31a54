/*
 * The listener keeps the status screen itself rather than its view, so nativeAdView is read anew
 * on each ad event, and a frame assigned after registration is still reached.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import alnonix.videodownloader.statussaver.activities.StatusActivity;

import com.google.android.gms.ads.AdListener;

/**
 * onAdLoaded() shows the activity's nativeAdView and onAdFailedToLoad(int) hides it. Both skip when the view is null.
 */
public class StatusCallback extends AdListener {
    public final StatusActivity activity;
    public StatusCallback(StatusActivity statusActivity) {
        activity = statusActivity;
    }

    public void onAdLoaded() {
        // The local copy makes the null check and the visibility change act on the same reference.
        FrameLayout frameLayout = this.activity.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        FrameLayout frameLayout = this.activity.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

}
