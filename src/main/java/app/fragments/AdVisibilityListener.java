package app.fragments;

import android.view.View;

import k.d.b.c.a.c;

/**
 * Shows the owner's ad template once an ad loads and hides it when a request fails.
 */
public class AdVisibilityListener extends c {
    public final MyFilesFragment owner;

    public AdVisibilityListener(MyFilesFragment owner) {
        this.owner = owner;
    }

    /**
     * templateView is assigned only in populateNativeAd, so both callbacks must allow for null.
     */
    @Override
    public void F() {
        // Code to be executed when an ad finishes loading.
        if (owner.templateView != null) {
            owner.templateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void s(int errorCode) {
        // Code to be executed when an ad request fails.
        if (owner.templateView != null) {
            owner.templateView.setVisibility(View.GONE);
        }
    }
}
