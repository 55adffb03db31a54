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

/**
 * Settings-style screen: each row opens the store listing, a share sheet, email, settings, privacy
 * policy, help or the rate-us dialog.
 */
public class MeFragment extends MainFragment {
    private ImageView refreshIcon;
    private ImageView backImage;
    private LinearLayout footerLayout;
    private ImageView menuIcon;
    private ImageView searchIcon;
    private ImageView closeIcon;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;
    private LinearLayout homeLayout, downloadLayout, statusLayout, storiesLayout, emptyLayout;
    View rootView;
    CircleImageView profileImage;
    Button shareButton;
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
        // The view is built and wired only on the first call. Later calls return the same
        // rootView, so listeners are never attached twice.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            // The share bottom sheet is looked up inside rootView, so this must come after the
            // inflate.
            bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.app_share_bottom_sheet_in_mefrag));
            bottomSheet.setState(4);
            bottomSheet.setPeekHeight(0);

            // Fields do not follow the ids they hold: refreshIcon is the star icon, footerLayout
            // the share row, headerLayout feedback, contentLayout settings, homeLayout privacy,
            // downloadLayout help, statusLayout more apps, storiesLayout exit and emptyLayout rate
            // us.
            refreshIcon = rootView.findViewById(R.id.star_icon_inme);
            backImage = rootView.findViewById(R.id.shar_icon_inme);
            footerLayout = rootView.findViewById(R.id.shareAppLayout);
            menuIcon = rootView.findViewById(R.id.feedback_icon_inme);
            searchIcon = rootView.findViewById(R.id.privacy_icon_inme);
            closeIcon = rootView.findViewById(R.id.help_icon_inme);
            headerLayout = rootView.findViewById(R.id.feedbackLayout);
            contentLayout = rootView.findViewById(R.id.settingLayout);
            homeLayout = rootView.findViewById(R.id.privacyLayout);
            downloadLayout = rootView.findViewById(R.id.helpLayout);
            statusLayout = rootView.findViewById(R.id.moreAppsLayout);
            storiesLayout = rootView.findViewById(R.id.exitLayout);
            emptyLayout = rootView.findViewById(R.id.rateUsLayout);

            shareButton = rootView.findViewById(R.id.signIn);
            profileImage = rootView.findViewById(R.id.userImage);

            Global global = new Global();

            emptyLayout.setOnClickListener(new RateUsClickListener(this));
            footerLayout.setOnClickListener(new ShareAppClickListener(this));
            headerLayout.setOnClickListener(new FeedbackClickListener(this));
            statusLayout.setOnClickListener(new MoreAppsClickListener(this));
            contentLayout.setOnClickListener(new SettingsClickListener(this));
            homeLayout.setOnClickListener(new PrivacyClickListener(this));
            downloadLayout.setOnClickListener(new HelpClickListener(this));
            // The exit row acts only when hosted by HomeActivity. In any other activity a tap does
            // nothing.
            storiesLayout.setOnClickListener(v -> {
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).toggleBottomView();
                }
            });
        }
        return rootView;
    }

    /**
     * Two-stage dialog: a star rating first, then, for low ratings, a checklist of problems that
     * is emailed.
     */
    @Override
    public void showRateUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent because the dialog supplies one on setView, hence the suppressed
        // lint warning.
        @SuppressLint("InflateParams") final View rateUsLayout = getLayoutInflater().inflate(R.layout.custom_rate_us_layout, null);
        builder.setView(rateUsLayout);
        final LinearLayout rate = rateUsLayout.findViewById(R.id.rattingLayout);
        final LinearLayout ratedetails = rateUsLayout.findViewById(R.id.rattingDetailsLayout);
        final Button rateBtn = rateUsLayout.findViewById(R.id.rateBtn);
        TextView showText = rateUsLayout.findViewById(R.id.cust);
        showText.setText(Html.fromHtml("<p>Otherwise, it's a shame for us if you are not satisfied with our services. We are always here with all ears to listen from you. Please <u>help us</u> to improve this app.</p>"));
        final Button closeBtn = rateUsLayout.findViewById(R.id.closeBtn);
        final CheckBox instaProblem = rateUsLayout.findViewById(R.id.instaProblem);
        final CheckBox storyProblem = rateUsLayout.findViewById(R.id.storyProblem);
        final CheckBox statusProblem = rateUsLayout.findViewById(R.id.statusProblem);
        final CheckBox notEasyToUseProblem = rateUsLayout.findViewById(R.id.notEasyToUseProblem);
        final CheckBox missingFunctionsProblem = rateUsLayout.findViewById(R.id.missingFunctionsProblem);
        final CheckBox otherProblem = rateUsLayout.findViewById(R.id.otherProblem);
        final RatingBar ratingBar = rateUsLayout.findViewById(R.id.rattingBar);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Rate is enabled only while the rating is above zero, so an empty rating cannot be sent
        // on.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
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
                // The button label is the only record of which stage the dialog is in. The "Rate"
                // and "Submit" strings here and below must stay in step.
                if (rateBtn.getText().toString().equals("Rate")) {
                    // Ratings above 3, such as 4 or 5, go to the store listing. A rating of 3 or
                    // less switches to the feedback stage.
                    if (ratingBar.getRating() > 3) {
                        // The market scheme needs a store app. Without one, the web listing is
                        // opened instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                        }
                    } else {
                        // Stays in the same dialog: the rating panel is swapped for the checklist
                        // and both buttons are relabelled.
                        rate.setVisibility(View.GONE);
                        ratedetails.setVisibility(View.VISIBLE);
                        closeBtn.setText("Cancel");
                        rateBtn.setText("Submit");
                    }
                } else {
                    // Each checked box adds one line. With none checked, the mail carries only the
                    // Android version.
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
                    msg += "\n\n Android Version:" + Global.androidVersion();

                    new EmailTask(getContext(), getString(R.string.ratting_rec_email), "Video and Story Downloader ratings!", msg).execute(new Void[0]);
                    Toast.makeText(getContext(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show();

                    dialog.dismiss();
                }
            }
        });
        // Dismisses in either stage, including after the label has changed to Cancel.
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
