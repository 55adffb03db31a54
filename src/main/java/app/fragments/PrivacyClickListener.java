/*
 * Starts the PrivacyPolicy activity when its row on the Me screen is tapped, using an explicit
 * intent built from the owning fragment's context.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import alnonix.videodownloader.statussaver.activities.PrivacyPolicy;

public class PrivacyClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public PrivacyClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(owner.getContext(), PrivacyPolicy.class));
    }
}
