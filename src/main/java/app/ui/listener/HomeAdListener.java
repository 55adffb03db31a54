package app.ui.listener;

import android.view.View;

import alnonix.videodownloader.statussaver.home.HomeActivity;

import com.google.android.gms.ads.AdListener;

/**
 * onAdFailedToLoad(int) hides the home native template and onAdLoaded() shows it. Both do nothing when the template is
 * null.
 */
public class HomeAdListener extends AdListener {
    public final HomeActivity activity;

    public HomeAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if(activity.nativeTemplate != null) {
            activity.nativeTemplate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        if(activity.nativeTemplate != null) {
            activity.nativeTemplate.setVisibility(View.VISIBLE);
        }
    }
}
