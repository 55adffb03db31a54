/*
 * Handles both stages of the rating dialog's main button and uses the button's label to tell them
 * apart. While the label is "Rate", a rating above 3 opens the store page, and a lower one swaps
 * in the feedback checklist and relabels the buttons to Submit and Cancel. The next click, now
 * labelled Submit, joins one line per checked box and appends the Android version. It then sends
 * the text with EmailTask, thanks the user and dismisses the dialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import app.ads.EmailTask;

public class RatingSubmitListener implements View.OnClickListener {
    public final Button rateButton ,closeButton;
    public final RatingBar ratingBar ;
    public final CheckBox instaCheck ,storyCheck ,statusCheck ,notEasyToUseCheck ,missingFunctionsCheck,otherCheck ;
    public final SettingsFragment settings;
    public final AlertDialog dialog ;
    public final LinearLayout ratingLayout ,ratingDetailsLayout ;

    public RatingSubmitListener(SettingsFragment settingsFragment, Button rateBtn, RatingBar ratingBar, LinearLayout ratingLayout, LinearLayout ratingDetailsLayout,
                                Button closeBtn, CheckBox instaCheckBox, CheckBox storyCheckBox,
                                CheckBox statusCheckBox, CheckBox notEasyToUseCheckBox,
                                CheckBox missingFunctionCheckBox, CheckBox otherCheckBox, AlertDialog alertDialog) {

        this.settings = settingsFragment;
        this.rateButton = rateBtn;
        this.ratingBar = ratingBar;
        this.ratingLayout = ratingLayout ;
        this.ratingDetailsLayout = ratingDetailsLayout ;
        this.closeButton = closeBtn;

        this.instaCheck = instaCheckBox;
        this.storyCheck = storyCheckBox;
        this.statusCheck = statusCheckBox;
        this.notEasyToUseCheck = notEasyToUseCheckBox;
        this.missingFunctionsCheck = missingFunctionCheckBox;
        this.otherCheck = otherCheckBox;
       this.dialog = alertDialog ;

    }

    public void onClick(View view) {
        String message ;
        // The stage depends on the label text, so the layout's initial label must be exactly
        // "Rate"; any other text goes straight to the submit branch.
        if (rateButton.getText().toString().equals("Rate")) {

            // The threshold is strict: 3.0 goes to the checklist, while 3.5 and above go to the
            // store.
            if (ratingBar.getRating() > 3.0F) {
                try {
                    // The market: link needs a store app; without one, ActivityNotFoundException
                    // is thrown and the browser link is tried instead. The dialog stays open on
                    // this path.
                    this.settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.settings.getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    this.settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.settings.getActivity().getPackageName())));
                }
            } else {
                ratingLayout.setVisibility(View.GONE);
                ratingDetailsLayout.setVisibility(View.VISIBLE);
                closeButton.setText("Cancel");
                rateButton.setText("Submit");
            }

        } else {
            // Lines are added in checkbox order; for example, ticking story and other gives "Story
            // saver is not working properly!\nOther issues!\n", and ticking none leaves only the
            // version suffix.
            message = "";
            if (instaCheck.isChecked()) {
                message = "Instagram video is not working properly!\n";
            }

            if (storyCheck.isChecked()) {
                message = message + "Story saver is not working properly!\n";
            }

            if (statusCheck.isChecked()) {
                message = message + "Status saver is not working!\n";
            }

            if (notEasyToUseCheck.isChecked()) {
                message = message + "Its not easy to use!\n";
            }

            if (missingFunctionsCheck.isChecked()) {
                message = message + "It doesn't have the functions I need!\n";
            }


            if (otherCheck.isChecked()) {
                message +="Other issues!\n";
            }

            message +="\n\n Android Version:"+Global.androidVersion();
            EmailTask emailTask = new EmailTask(this.settings.getActivity(), this.settings.getText(R.string.ratting_rec_email), "Video and Story Downloader ratings!", message);
            emailTask.execute();
            Toast.makeText(this.settings.getActivity(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }
}
