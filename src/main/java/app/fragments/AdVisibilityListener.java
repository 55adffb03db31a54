package app.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the owner's ad template once an ad loads and hides it when a request fails.
 */
public class AdVisibilityListener extends AdListener {
    public final MyFilesFragment owner;

    public AdVisibilityListener(MyFilesFragment owner) {
        this.owner = owner;
    }

    /**
     * templateView is assigned only in populateNativeAd, so both callbacks must allow for null.
     */
    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        if (owner.templateView != null) {
            owner.templateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        if (owner.templateView != null) {
            owner.templateView.setVisibility(View.GONE);
        }
    }
}
