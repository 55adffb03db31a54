/*
 * Builds the Me screen, a menu of rows for rating, sharing, feedback, more apps, settings,
 * privacy, help and exit, each wired to its own click listener when the view is first inflated.
 * The row listeners hold this fragment and call back into it; the rate-us row calls
 * showRateUsDialog, which runs a two-step dialog. In that dialog a rating above three opens the
 * store page. A lower rating swaps in a checklist, and the ticked items plus the Android version
 * are emailed through EmailTask. The root view is cached in a field, so later onCreateView calls
 * reuse it along with its listeners.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.hdodenhof.circleimageview.CircleImageView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;

import app.main.MainFragment;
import app.ads.EmailTask;
import k.d.b.c.g.a.kx1;

public class MeFragment extends MainFragment {
    private ImageView starIcon;
    private ImageView shareAppIcon;
    private LinearLayout shareAppLayout;
    private ImageView feedbackIcon;
    private ImageView privacyIcon;
    private ImageView helpIcon;
    private LinearLayout feedbackLayout;
    private LinearLayout settingLayout;
    private LinearLayout privacyLayout, helpLayout, moreAppsLayout, exitLayout, rateUsLayout;
    /**
     * Cached inflated view; once it is set, onCreateView skips inflation and listener setup.
     */
    View rootView;
    CircleImageView profileImage;
    Button signInButton;
    private BottomSheetBehavior bottomSheet;

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }

        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflation and wiring run once per fragment instance; later calls return the same view
        // with the listeners already attached.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            // The sheet starts collapsed with a peek height of 0, so no part of it shows until its
            // state is changed.
            bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.app_share_bottom_sheet_in_mefrag));
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.setPeekHeight(0);

            starIcon = rootView.findViewById(R.id.star_icon_inme);
            shareAppIcon = rootView.findViewById(R.id.shar_icon_inme);
            shareAppLayout = rootView.findViewById(R.id.shareAppLayout);
            feedbackIcon = rootView.findViewById(R.id.feedback_icon_inme);
            privacyIcon = rootView.findViewById(R.id.privacy_icon_inme);
            helpIcon = rootView.findViewById(R.id.help_icon_inme);
            feedbackLayout = rootView.findViewById(R.id.feedbackLayout);
            settingLayout = rootView.findViewById(R.id.settingLayout);
            privacyLayout = rootView.findViewById(R.id.privacyLayout);
            helpLayout = rootView.findViewById(R.id.helpLayout);
            moreAppsLayout = rootView.findViewById(R.id.moreAppsLayout);
            exitLayout = rootView.findViewById(R.id.exitLayout);
            rateUsLayout = rootView.findViewById(R.id.rateUsLayout);

            signInButton = rootView.findViewById(R.id.signIn);
            profileImage = rootView.findViewById(R.id.userImage);

            Global global = new Global();

            // Each row gets its own listener object holding this fragment, so the handler can
            // reach the fragment's activity, context and dialog.
            rateUsLayout.setOnClickListener(new RateUsClickListener(this));
            shareAppLayout.setOnClickListener(new ShareAppClickListener(this));
            feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
            moreAppsLayout.setOnClickListener(new MoreAppsClickListener(this));
            settingLayout.setOnClickListener(new SettingsClickListener(this));
            privacyLayout.setOnClickListener(new PrivacyClickListener(this));
            helpLayout.setOnClickListener(new HelpClickListener(this));
            // Exit acts only when the host is HomeActivity, where it calls toggleBottomView; under
            // any other activity the tap is ignored.
            exitLayout.setOnClickListener(v -> {
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).toggleBottomView();
                }
            });
        }
        return rootView;
    }

    /**
     * rateBtn's label drives the dialog: while it reads "Rate" a click handles the stars, and any
     * other label makes the click send the checklist.
     */
    @Override
    public void showRateUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with a null parent because the AlertDialog supplies the container; the lint
        // warning for that is suppressed.
        @SuppressLint("InflateParams") final View rateUsView = getLayoutInflater().inflate(R.layout.custom_rate_us_layout, null);
        builder.setView(rateUsView);
        final LinearLayout ratingLayout = rateUsView.findViewById(R.id.rattingLayout);
        final LinearLayout ratingDetailsLayout = rateUsView.findViewById(R.id.rattingDetailsLayout);
        final Button rateBtn = rateUsView.findViewById(R.id.rateBtn);
        TextView messageText = rateUsView.findViewById(R.id.cust);
        messageText.setText(Html.fromHtml("<p>Otherwise, it's a shame for us if you are not satisfied with our services. We are always here with all ears to listen from you. Please <u>help us</u> to improve this app.</p>"));
        final Button closeBtn = rateUsView.findViewById(R.id.closeBtn);
        final CheckBox instaProblem = rateUsView.findViewById(R.id.instaProblem);
        final CheckBox storyProblem = rateUsView.findViewById(R.id.storyProblem);
        final CheckBox statusProblem = rateUsView.findViewById(R.id.statusProblem);
        final CheckBox notEasyToUseProblem = rateUsView.findViewById(R.id.notEasyToUseProblem);
        final CheckBox missingFunctionsProblem = rateUsView.findViewById(R.id.missingFunctionsProblem);
        final CheckBox otherProblem = rateUsView.findViewById(R.id.otherProblem);
        final RatingBar ratingBar = rateUsView.findViewById(R.id.rattingBar);
        // Created before the listeners are set so the submit and close handlers can capture it and
        // dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The button follows the rating: enabled for any value above zero and disabled
                // again when the rating goes back to zero.
                if (rating > 0) {
                    rateBtn.setEnabled(true);
                } else {
                    rateBtn.setEnabled(false);
                }
            }
        });
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch runs only while the label is exactly "Rate"; once the low-rating
                // path renames it to Submit, every later click takes the else branch.
                if (rateBtn.getText().toString().equals("Rate")) {
                    // Only ratings above 3 lead to the store, so 4 does and 3 does not; 3 or lower
                    // opens the problem checklist in the same dialog.
                    if (ratingBar.getRating() > 3) {
                        // The market: URI needs a store app; if none handles it, the
                        // ActivityNotFoundException falls back to the web store page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                        }
                    } else {
                        // Swaps the star view for the checklist in place and relabels both
                        // buttons, which routes the next rateBtn click to the submit branch.
                        ratingLayout.setVisibility(View.GONE);
                        ratingDetailsLayout.setVisibility(View.VISIBLE);
                        closeBtn.setText("Cancel");
                        rateBtn.setText("Submit");
                    }
                } else {
                    // Starts empty and gains one line per ticked box in a fixed order; for
                    // example, ticking story and other gives two lines before the version line.
                    String msg = "";
                    if (instaProblem.isChecked()) {
                        msg = "Instagram video is not working properly!\n";
                    }
                    if (storyProblem.isChecked()) {
                        msg += "Story saver is not working properly!\n";
                    }
                    if (statusProblem.isChecked()) {
                        msg += "Status saver is not working!\n";
                    }
                    if (notEasyToUseProblem.isChecked()) {
                        msg += "Its not easy to use!\n";
                    }
                    if (missingFunctionsProblem.isChecked()) {
                        msg += "It doesn't have the functions I need!\n";
                    }
                    if (otherProblem.isChecked()) {
                        msg += "Other issues!\n";
                    }
                    // The version line is always appended, so a submission with no boxes ticked
                    // still sends a message that holds only this line.
                    msg += "\n\n Android Version:" + Global.androidVersion();

                    // The recipient comes from string resources and the subject is fixed; the
                    // toast and the dismiss run as soon as execute returns.
                    new EmailTask(getContext(), getString(R.string.ratting_rec_email), "Video and Story Downloader ratings!", msg).execute();
                    Toast.makeText(getContext(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show();

                    dialog.dismiss();
                }
            }
        });
        // Close dismisses the dialog in both steps; in the checklist step it reads Cancel and
        // sends nothing.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMeFragmentListener) {
            OnMeFragmentListener listener = (OnMeFragmentListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnMeFragmentListener {
    }
}
