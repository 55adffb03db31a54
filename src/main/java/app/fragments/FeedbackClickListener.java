/*
 * Opens an email composer for feedback through an ACTION_SENDTO mailto intent whose subject is the
 * app's package name.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class FeedbackClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public FeedbackClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode keeps the package name from breaking the query part of the mailto URI.
        emailIntent.setData(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode(owner.getActivity().getPackageName())));
        owner.startActivity(emailIntent);
    }

}
