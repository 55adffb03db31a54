package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import alnonix.videodownloader.statussaver.R;

public class MoreAppsClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public MoreAppsClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Tries the store app's publisher search first. If no activity handles the market scheme,
        // the same search opens as a web page.
        try {
            owner.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + owner.getResources().getString(R.string.developer))));
        } catch (
                ActivityNotFoundException anfe) {
            owner.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + owner.getResources().getString(R.string.developer))));
        }
    }
}
