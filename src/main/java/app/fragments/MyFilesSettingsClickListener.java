/*
 * Opens SettingsActivity from the My Files screen; the owning fragment supplies the intent's
 * context and starts the activity.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import alnonix.videodownloader.statussaver.activities.SettingsActivity;

public class MyFilesSettingsClickListener implements View.OnClickListener {
    public final MyFilesFragment owner;

    public MyFilesSettingsClickListener(MyFilesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(owner.getContext(), SettingsActivity.class));
    }
}
