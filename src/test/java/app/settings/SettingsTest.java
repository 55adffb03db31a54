/*
 * Exercises the settings screen's preference rows, the rating dialog, PrivacyPolicy and
 * HelpActivity under Robolectric. clickPreference builds the settings screen, finds the list row
 * whose preference key matches and clicks it. lowRatingMail and checkRatingRules take a Runnable
 * that opens a rating dialog, then act on whatever ShadowDialog reports as the latest dialog; this
 * lets MeTest reuse them for its own entry points. lowRatingMail starts a GreenMail SMTP server
 * and sets the mail.smtp system properties to its host and port, so the feedback mail sent from a
 * background task can be read back.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.HelpActivity;
import alnonix.videodownloader.statussaver.activities.PrivacyPolicy;
import alnonix.videodownloader.statussaver.activities.SettingsActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import app.fragments.SettingsFragment;
import jakarta.mail.internet.MimeMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Settings (rating dialog, feedback mail, store links, switches), privacy policy and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens SettingsActivity and clicks the preference row with this key; returns the activity. */
    static Activity clickPreference(String key) {
        // A new SettingsActivity each call, so a test calling this twice sees two separate screens
        // that share only stored values.
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference fragment is the one placed in android.R.id.content; its rows come from a
        // ListView adapter whose items are Preference objects.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Every row is checked, so a key shown twice is clicked twice, and a key not found clicks
        // nothing while the activity is still returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // performItemClick needs the row's view, its position and an id; the position is
                // passed as the id too.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Idles again so a dialog, intent or stored value caused by the click is in place before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends View> T view(Dialog dialog, int id) {
        // T is inferred from the variable the caller assigns to, so callers need no cast.
        return dialog.findViewById(id);
    }

    /** Rates the open rating dialog, presses Rate, ticks the story and other problems, submits and reads the mail received. */
    static void lowRatingMail(Runnable openDialog) throws Exception {
        // dynamicPort picks a free port, which is read back below for the mail.smtp.port property.
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        try {
            // These system properties stay set after this method returns, for any later test in
            // the same JVM.
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
            System.setProperty("mail.from", "app@localhost");
            ExecutorService tasks = Executors.newSingleThreadExecutor();
            // A real single-thread executor replaces Robolectric's paused AsyncTask executor, so
            // the mail send runs on a thread that can be shut down and awaited.
            ShadowPausedAsyncTask.overrideExecutor(tasks);
            openDialog.run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Two stars is at most three, so the dialog moves to the feedback form rather than the
            // store.
            rate(dialog, 2);
            ((CheckBox) view(dialog, R.id.storyProblem)).performClick();
            ((CheckBox) view(dialog, R.id.otherProblem)).performClick();
            // The same button, now labelled Submit, sends the ticked problems.
            view(dialog, R.id.rateBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
            // Toast and closing happen on the main thread; the send may still be running and is
            // awaited below.
            assertFalse(dialog.isShowing());
            tasks.shutdown();
            // shutdown lets the queued send finish, and the test fails if that takes more than ten
            // seconds.
            assertTrue(tasks.awaitTermination(10, TimeUnit.SECONDS));
            MimeMessage[] received = mail.getReceivedMessages();
            // One submit must produce exactly one message.
            assertEquals(1, received.length);
            MimeMessage message = received[0];
            assertEquals("Video and Story Downloader ratings!", message.getSubject());
            assertEquals("feedback@example.com", message.getAllRecipients()[0].toString());
            // SMTP content may come with CRLF line ends; normalising them lets the expected text
            // use plain newlines.
            String body = ((String) message.getContent()).replace("\r\n", "\n");
            // Each ticked problem is one line, story before other, then blank lines and the
            // Android release; surrounding whitespace is trimmed first.
            assertEquals("Story saver is not working properly!\nOther issues!\n\n\n Android Version:" + Build.VERSION.RELEASE, body.trim());
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            mail.stop();
        }
    }

    /** Sets the stars as a touch would and presses Rate: the first step of the dialog. */
    static void rate(Dialog dialog, float stars) {
        ((RatingBar) view(dialog, R.id.rattingBar)).setRating(stars);
        // The first press of Rate moves the dialog to the store or feedback step depending on the
        // stars.
        view(dialog, R.id.rateBtn).performClick();
    }

    @Test
    public void lowRatingMailsTheCheckedProblemsAndTheVersion() throws Exception {
        lowRatingMail(() -> clickPreference("rateus"));
    }

    /** Checks the rating dialog's rules and the store step; shared by the three copies of the dialog. */
    static void checkRatingRules(Runnable openDialog) {
        // The application records activities started from the dialog, whichever activity opened
        // it.
        Application app = RuntimeEnvironment.getApplication();
        openDialog.run();
        // Drops any start caused by opening the dialog, so the next read sees only what Rate
        // starts.
        shadowOf(app).clearNextStartedActivities();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button rate = view(dialog, R.id.rateBtn);
        RatingBar bar = view(dialog, R.id.rattingBar);
        // Rate starts disabled and follows the bar: any stars enable it, zero disables it again.
        assertFalse(rate.isEnabled());
        bar.setRating(1);
        assertTrue(rate.isEnabled());
        bar.setRating(0);
        assertFalse(rate.isEnabled());

        // Four stars is above three, so the store path is taken; with no activity check, the
        // market URI intent is recorded as started.
        rate(dialog, 4);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // With no store app, only a browser: the web listing.
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With activity checks on, a start fails unless some activity resolves the intent; only
        // the https browser filter does, so the dialog has to fall back to the web listing.
        shadowOf(app).checkActivities(true);
        // Rate is pressed again while the dialog is still on the store step.
        view(dialog, R.id.rateBtn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // The store step leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        // Three stars is not above three: the feedback form replaces the stars.
        rate(dialog, 3);
        assertEquals(View.GONE, view(dialog, R.id.rattingLayout).getVisibility());
        assertEquals(View.VISIBLE, view(dialog, R.id.rattingDetailsLayout).getVisibility());
        assertEquals("Submit", rate.getText().toString());
        assertEquals("Cancel", ((Button) view(dialog, R.id.closeBtn)).getText().toString());
        // The feedback step starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Cancel closes the dialog without sending anything.
        view(dialog, R.id.closeBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingDialogRules() {
        checkRatingRules(() -> clickPreference("rateus"));
    }

    @Test
    public void switchesStartOnAndStoreTheirValues() {
        Context app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE, and the file name comes from the app's own string resource.
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.pref_appname), 0);
        for (String key : new String[]{app.getString(R.string.pref_notification), app.getString(R.string.pref_notificationdownloader)}) {
            clickPreference(key);
            // The default true makes this fail if the key was never written, so the first click
            // must both turn the switch off and store it.
            assertFalse(prefs.getBoolean(key, true));
            // The next screen starts from the stored value, so the click turns it back on.
            clickPreference(key);
            assertTrue(prefs.getBoolean(key, false));
        }
    }

    @Test
    public void pickedFolderIsStored() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Calls the result handler directly with the fragment's own request code, result code 1
        // and a selected_dir extra; Global must then report that path.
        fragment.onActivityResult(fragment.pickDirRequestCode, 1, new Intent().putExtra("selected_dir", "/storage/videos"));
        assertEquals("/storage/videos", Global.getInstance().getDownloadDir());
    }

    @Test
    public void linksAndUp() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Started intents are recorded for the whole test, so this first activity's shadow also
        // returns intents started from screens built by later clickPreference calls.
        Activity activity = clickPreference("sharethisapp");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));
        clickPreference("moreapp");
        assertEquals("market://search?q=pub:Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
        clickPreference("contactme");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the prefix is fixed; the subject after it is not checked.
        assertTrue(mail.getDataString().startsWith("mailto:support@app.example?subject="));
        assertEquals("Settings", ((SettingsActivity) activity).getSupportActionBar().getTitle());
        ((SettingsActivity) activity).onSupportNavigateUp();
        // Up navigation finishes the activity rather than starting another.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsWithItsProgressBar() {
        // setup runs create through resume, so the page load has already been requested.
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals("https://apppolicy.example/2020/03/privacy-policy.html?m=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Robolectric's WebView loads nothing, so the clients' callbacks are invoked by hand: page
        // start, then 60 percent, shows the bar at that value.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(60, bar.getProgress());
        // true means the client takes the URL itself and the WebView does not navigate to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Finishing the page hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsTheGuide() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", activity.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/guideapp.htm", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // open throws if guideapp.htm is missing from the assets, so this checks the file itself
        // and not only the loaded URL.
        activity.getAssets().open("guideapp.htm").close();
    }
}
