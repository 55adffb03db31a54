package app.listeners;

import android.view.View;

import alnonix.videodownloader.statussaver.activities.BusStatusActivity;

import com.google.android.gms.ads.AdListener;

/**
 * onAdLoaded() shows templateView and onAdFailedToLoad(int) hides it. Both do nothing when the activity has no
 * templateView.
 */
public class BusStatusCallback extends AdListener {
    public final BusStatusActivity activity;

    public BusStatusCallback(BusStatusActivity busStatusActivity) {
        activity = busStatusActivity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.templateView != null) {
            activity.templateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (activity.templateView != null) {
            activity.templateView.setVisibility(View.GONE);
        }
    }
}
