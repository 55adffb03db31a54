/*
 * Checks and requests the two external storage permissions and runs a rate-us dialog. The dialog
 * works in two stages keyed by one button's label: a high rating opens the app's store page, while
 * a low one swaps in a checklist of problems. The ticked items are joined with the Android version
 * into an email body sent through EmailTask. The many view and adapter fields are only declared;
 * no method here assigns them.
 */
package app.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import app.gallery.ui.DownloadsAdapter;
import app.gallery.ui.FavouriteStoriesAdapter;
import app.gallery.ui.MyFilesAdapter;
import app.gallery.ui.UserStoriesAdapter;
import app.ads.EmailTask;

public class MainFragment extends Fragment {

    public RelativeLayout favouritesEmptyLayout;
    public LinearLayout sixthOptionLayout;
    public LinearLayout seventhOptionLayout;
    public LinearLayout eighthOptionLayout;
    public FloatingActionButton actionButton;
    public CircleImageView circleImageView;
    public RelativeLayout emptyLayout;
    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public FloatingActionButton floatingActionButton;
    public FavouriteStoriesAdapter favouritesAdapter;
    public DownloadsAdapter listAdapter;
    public MyFilesAdapter itemAdapter;
    public UserStoriesAdapter userStoriesAdapter;
    public View rootView;
    public AdView adView;
    public Toolbar toolbar;
    public VideoView videoView;
    public AppCompatSeekBar seekBar;
    public LinearLayout controlsLayout;
    public AppCompatImageView playIcon;
    public AppCompatImageView forwardIcon;
    public AppCompatImageView centerPlayIcon;
    public AppCompatImageView rewindIcon;
    public AppCompatTextView totalTimeText;
    public AppCompatTextView currentTimeText;
    public LinearLayoutManager storiesLayoutManager;
    public BottomSheetBehavior bottomSheet;
    public ImageView headerImageView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;
    public ImageView fourthImageView;
    public LinearLayout firstOptionLayout;
    public LinearLayout secondOptionLayout;
    public LinearLayout thirdOptionLayout;
    public LinearLayout fourthOptionLayout;

    /**
     * Read and write external storage, asked for together by requestStoragePermissions and
     * checkable with hasPermissions.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false at the first permission not granted and true otherwise, so a null context, a
     * null array or an empty list such as hasPermissions(ctx) all yield true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds and shows the rating dialog, then wires the listeners that move it between the rating
     * and feedback stages.
     */
    public void showRateUsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_rate_us_layout, null);

        alert.setView(view);
        final LinearLayout ratingLayout = view.findViewById(R.id.rattingLayout);
        final LinearLayout ratingDetailsLayout = view.findViewById(R.id.rattingDetailsLayout);
        final Button rateBtn = view.findViewById(R.id.rateBtn);
        TextView messageText = view.findViewById(R.id.cust);
        String desc = "<p>Otherwise, it's a shame for us if you are not satisfied with our services. We are always here with all ears to listen from you. Please <u>help us</u> to improve this app.</p>";

        // Html.fromHtml turns the paragraph markup into styled text, so "help us" shows
        // underlined.
        messageText.setText(Html.fromHtml(desc));


        final Button closeBtn = view.findViewById(R.id.closeBtn);


        final CheckBox instaProblem = view.findViewById(R.id.instaProblem);
        final CheckBox storyProblem = view.findViewById(R.id.storyProblem);
        final CheckBox statusProblem = view.findViewById(R.id.statusProblem);
        final CheckBox notEasyToUseProblem = view.findViewById(R.id.notEasyToUseProblem);
        final CheckBox missingFunctionsProblem = view.findViewById(R.id.missingFunctionsProblem);
        final CheckBox otherProblem = view.findViewById(R.id.otherProblem);


        final RatingBar ratingBar = view.findViewById(R.id.rattingBar);

        // The dialog is created and shown before the listeners are set, and the click handlers
        // capture it so they can dismiss it.
        final AlertDialog dialog = alert.create();
        dialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The rate button is usable only once some stars are chosen; clearing the rating
                // back to 0 disables it again.
                if (rating > 0) {
                    rateBtn.setEnabled(true);
                } else {
                    rateBtn.setEnabled(false);
                }

            }
        });

        rateBtn.setOnClickListener(v -> {
            // The button's own label holds the stage: "Rate" is the first click, and any other
            // label, such as the "Submit" set below, means the feedback form is showing.
            if (rateBtn.getText().toString().equals("Rate")) {
                // Only ratings above 3 go to the store; for example 4 opens the store page, while
                // 3 or lower opens the feedback form.
                if (ratingBar.getRating() > 3) {
                    try {
                        // The market URI opens the store app; if no activity handles it,
                        // ActivityNotFoundException triggers the web URL for the same package.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } else {
                    // Swaps the star panel for the checklist and relabels both buttons, so the
                    // next click of the same button sends feedback.
                    ratingLayout.setVisibility(View.GONE);
                    ratingDetailsLayout.setVisibility(View.VISIBLE);
                    closeBtn.setText("Cancel");
                    rateBtn.setText("Submit");
                }
            } else {
                // Each ticked box adds one line in the fixed checkbox order; ticking the Instagram
                // and "other" boxes gives "Instagram video is not working properly!\nOther
                // issues!\n". With none ticked, the body holds only the blank lines and the
                // version.
                String issue = "";
                if (instaProblem.isChecked()) {
                    issue = "Instagram video is not working properly!\n";
                }
                if (storyProblem.isChecked()) {
                    issue = issue + "Story saver is not working properly!\n";
                }
                if (statusProblem.isChecked()) {
                    issue = issue + "Status saver is not working!\n";
                }
                if (notEasyToUseProblem.isChecked()) {
                    issue = issue + "Its not easy to use!\n";
                }
                if (missingFunctionsProblem.isChecked()) {
                    issue = issue + "It doesn't have the functions I need!\n";
                }
                if (otherProblem.isChecked()) {
                    issue = issue + "Other issues!\n";
                }

                // Two newlines set the problem list apart from the version line that follows.
                issue = issue + "\n\n";


                issue = issue + " Android Version:" + Global.androidVersion();
                // The recipient comes from a string resource and the subject is fixed; execute()
                // starts the send.
                EmailTask emailTask = new EmailTask(getActivity(), getString(R.string.ratting_rec_email), "Video and Story Downloader ratings!", issue);
                emailTask.execute();


                // The thank-you toast and dismiss come straight after execute(), whatever the
                // send's outcome.
                Toast.makeText(getActivity(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing at either stage dismisses without sending anything.
                dialog.dismiss();
            }
        });
    }


    public void requestStoragePermissions() {
        // Request code 1 tags this request so its result can be told apart in the permission
        // result callback.
        requestPermissions(storagePermissions, 1);
    }
}
