/*
 * Opens SettingsActivity from the Me screen through an explicit intent built on the owning
 * fragment's context, the same way the My Files settings listener does.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import alnonix.videodownloader.statussaver.activities.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public SettingsClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(owner.getContext(), SettingsActivity.class));
    }
}
