/*
 * Shares a promotional text with the app's web store link as plain text through the system
 * ACTION_SEND flow.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ShareAppClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public ShareAppClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The link is built from the running package name, so it always points at the package id
        // the app is installed under.
        String body = "Best App on Play Store\n" +
                "Download you favourite videos of Facebook,Videos, images and stories of Instagram and also status of WhatsApp and WhatsApp business with the help of VSD App.\n" +
                "Download it Now. \n" +
                " https://play.google.com/store/apps/details?id=" + owner.getActivity().getPackageName() + " \n";
        Activity activity = owner.getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }
}
