/*
 * Forwards a tap on the rate-us row to the owning MeFragment's showRateUsDialog.
 */
package app.fragments;

import android.view.View;

public class RateUsClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public RateUsClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showRateUsDialog();
    }
}
