/*
 * Settings screen built from R.xml.preference. onCreate binds the two notification switches to the
 * shared preferences file named by R.string.pref_appname and wires the rate, share, more-apps and
 * contact entries to click handlers. The rate entry opens a custom dialog whose rating bar, main
 * button and close button are driven by RatingChangeListener, RatingSubmitListener and
 * DialogDismissListener. onActivityResult stores a folder picked in the directory chooser, and
 * onRequestPermissionsResult relaunches the host activity once storage access is granted.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import alnonix.videodownloader.statussaver.R;

import k.d.b.c.g.a.kx1;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Static handle to the same preferences file that the switch listeners and onActivityResult
     * write to; it is assigned in onCreate and is null before the first onCreate.
     */
    public static SharedPreferences prefs;
    /**
     * Only results with this request code, 200, are saved as the download folder.
     */
    public int pickDirRequestCode = 200;
    public Preference rateUsPref;
    public Preference contactPref;
    public Preference shareAppPref;
    public Preference moreAppsPref;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's RESULT_CODE_DIR_SELECTED is accepted here; RESULT_OK (-1) is
        // ignored. The chosen folder is saved under the R.string.pref_dir key.
        if (requestCode == pickDirRequestCode && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            // Opens the same file as prefs; apply() updates the in-memory values at once and
            // writes to disk in the background.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
            editor.putString(getResources().getString(R.string.pref_dir), data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));
            editor.apply();
            data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SettingsHost) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below; a key missing from the resource yields
        // null, and the listener setup that follows would then throw.
        addPreferencesFromResource(R.xml.preference);
        kx1.C0("aa3n1nkrfh910lo");
        rateUsPref = findPreference("rateus");
        shareAppPref = findPreference("sharethisapp");
        moreAppsPref = findPreference("moreapp");
        contactPref = findPreference("contactme");
        // The listeners below write to this same file.
        prefs = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        String folderName = getResources().getString(R.string.foldername);

        final SwitchPreference notificationSwitch = (SwitchPreference) findPreference(getResources().getString(R.string.pref_notification));

        // Defaults to true when nothing has been saved yet, so notifications start enabled.
        notificationSwitch.setChecked(prefs.getBoolean(getString(R.string.pref_notification), true));
        notificationSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // A SwitchPreference passes its new state as a Boolean.
                Boolean checked = (Boolean) newValue;
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
                editor.putBoolean(getResources().getString(R.string.pref_notification), checked);
                editor.apply();
                // Returning true lets the switch keep the new state; false would reject the
                // change.
                return true;
            }
        });
        SwitchPreference downloadNotificationSwitch = (SwitchPreference) findPreference(getResources().getString(R.string.pref_notificationdownloader));

        // Same pattern as the switch above, under the pref_notificationdownloader key and also
        // defaulting to true.
        downloadNotificationSwitch.setChecked(prefs.getBoolean(getString(R.string.pref_notificationdownloader), true));
        downloadNotificationSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;

                SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
                editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), checked);
                editor.apply();
                return true;
            }
        });

        rateUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog;
                Button rateBtn, closeBtn;
                RatingBar ratingBar;
                CheckBox instaCheckBox, storyCheckBox, statusCheckBox, notEasyToUseCheckBox, missingFunctionCheckBox, otherCheckBox;
                LinearLayout ratingLayout, ratingDetailsLayout;
                TextView messageText;
                // Inflated with no parent and handed to the builder as the dialog's whole content.
                View view = getActivity().getLayoutInflater().inflate(R.layout.custom_rate_us_layout, null);
                alertBuilder.setView(view);
                ratingLayout = view.findViewById(R.id.rattingLayout);
                ratingDetailsLayout = view.findViewById(R.id.rattingDetailsLayout);


                rateBtn = view.findViewById(R.id.rateBtn);
                messageText = view.findViewById(R.id.cust);
                messageText.setText(Html.fromHtml("<p>Otherwise, it's a shame for us if you are not satisfied with our services. " +
                        "We are always here with all ears to listen from you. Please <u>help us</u> to improve this app.</p>"));
                closeBtn = view.findViewById(R.id.closeBtn);
                instaCheckBox = view.findViewById(R.id.instaProblem);
                storyCheckBox = view.findViewById(R.id.storyProblem);
                statusCheckBox = view.findViewById(R.id.statusProblem);
                notEasyToUseCheckBox = view.findViewById(R.id.notEasyToUseProblem);
                missingFunctionCheckBox = view.findViewById(R.id.missingFunctionsProblem);
                otherCheckBox = view.findViewById(R.id.otherProblem);
                ratingBar = view.findViewById(R.id.rattingBar);

                // Listeners are attached after show(); the views already exist because they come
                // from the inflated layout.
                alertDialog = alertBuilder.create();
                alertDialog.show();

                // Enables rateBtn only while the rating is above 0.
                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(SettingsFragment.this, rateBtn));

                // One listener serves both the Rate and Submit stages of rateBtn, so it needs
                // every checkbox and both layouts it switches between.
                rateBtn.setOnClickListener(new RatingSubmitListener(SettingsFragment.this, rateBtn, ratingBar, ratingLayout,
                        ratingDetailsLayout, closeBtn, instaCheckBox, storyCheckBox, statusCheckBox, notEasyToUseCheckBox,
                        missingFunctionCheckBox, otherCheckBox, alertDialog));

                // The close button dismisses the dialog whatever its label, including the Cancel
                // label that RatingSubmitListener sets.
                closeBtn.setOnClickListener(new DialogDismissListener(SettingsFragment.this, alertDialog));

                // Returning true marks the click as handled.
                return true;
            }
        });

        shareAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // The shared text embeds a store link built from this app's package name.
                String shareBody = "Download you favourite videos,images and stories of Instagram and also status of WhatsApp with the help of VSD App \n " +
                        "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " \n";
                Activity activity = getActivity();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(share);

                return true;
            }
        });

        moreAppsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Searches the store by the developer name from R.string.developer; without a
                    // store app, the market: link throws ActivityNotFoundException and the web
                    // search opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer))));

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.developer))));
                }
                return true;
            }
        });

        contactPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Any exception, such as no app handling mailto:, is swallowed, so the click
                    // then does nothing visible.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + "support@app.example" + "?subject=" +
                            Uri.encode(getActivity().getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
        });


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant for request code 1920, the host activity's own intent is started again so
        // that it runs with the permission; a denial shows a long toast instead.
        if (requestCode == 1920) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getActivity().startActivity(getActivity().getIntent());
            } else {
                Toast.makeText(getActivity(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();

            }

        }


    }

    public interface SettingsHost {
    }

}
