/*
 * Reopens IntroActivity from the Me screen as the help action, with no transition animation.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import alnonix.videodownloader.statussaver.activities.IntroActivity;

public class HelpClickListener implements View.OnClickListener {
    public final MeFragment owner;

    public HelpClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Open the IntroActivity
        Intent intent = new Intent(owner.getContext(), IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // addFlags combines the flags bitwise, so the second call keeps NO_ANIMATION rather than
        // replacing it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
    }
}
