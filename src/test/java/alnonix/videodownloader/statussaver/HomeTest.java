/*
 * Robolectric tests that build HomeActivity through its lifecycle and check the effects through
 * shadows: the started services and activities, the permission request, dialogs, tab fragments
 * looked up by tag, and the sequence of back presses. The clipboard tests first deliver the boot
 * broadcast to the receiver the manifest declares. They then run the UrlDetector service it
 * starts, set clips, and read which activity each clip started. Started intents are taken from the
 * shadow application's queue one at a time, so each test reads them in the order they were
 * started.
 */
package alnonix.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import alnonix.videodownloader.statussaver.activities.BusStatusActivity;
import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;
import alnonix.videodownloader.statussaver.activities.SearchHistory;
import alnonix.videodownloader.statussaver.activities.StatusActivity;
import alnonix.videodownloader.statussaver.activities.StoryLoginActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.services.UrlDetector;
import alnonix.videodownloader.statussaver.utils.Global;
import app.fragments.HomeFragment;
import app.fragments.MeFragment;
import app.fragments.MyFilesFragment;

/** Jobs 3 and 4: the home screen and the clipboard link detector. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tab fragments must be added under their class's simple name as tag; a fragment that is
     * missing or hidden counts as not shown.
     */
    private static boolean shown(HomeActivity home, Class<? extends Fragment> tab) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    /**
     * Clicks the tile and checks the class of the next started activity; the intent is returned so
     * callers can check its extras.
     */
    private Intent tile(HomeActivity home, int id, Class<?> expected) {
        home.findViewById(id).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsTheTabsTheTilesAndTheExitPanel() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setup alone starts UrlDetector and asks for permissions with request code 1; a plain
        // start shows no dialog.
        assertEquals(UrlDetector.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(home, HomeFragment.class));
        // Drops the activities started during setup, so that each tile call reads only the intent
        // its own click started.
        shadowOf(app).clearNextStartedActivities();

        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        // The "type" extra tells the two Instagram tiles apart: 1 for one and 2 for the other; 0,
        // the default, would mean the extra is missing.
        assertEquals(1, tile(home, R.id.install, InstaDownloaderActivity.class).getIntExtra("type", 0));
        assertEquals(2, tile(home, R.id.igll, InstaDownloaderActivity.class).getIntExtra("type", 0));
        tile(home, R.id.fbll, SearchHistory.class);
        tile(home, R.id.wall, StatusActivity.class);
        // Opening the status tile leaves the temp folder existing as a directory.
        assertTrue(new File(Global.getInstance().getTempDir()).isDirectory());
        tile(home, R.id.wallbus, BusStatusActivity.class);
        tile(home, R.id.storyll, StoryLoginActivity.class);

        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.myfiles);
        // Idling the main looper lets the pending fragment transaction commit before visibility is
        // checked.
        shadowOf(home.getMainLooper()).idle();
        assertTrue(shown(home, MyFilesFragment.class));
        assertFalse(shown(home, HomeFragment.class));
        navigation.setSelectedItemId(R.id.me);
        shadowOf(home.getMainLooper()).idle();
        assertTrue(shown(home, MeFragment.class));
        // Keeps the MyFiles instance so that switching back can show it is reused rather than
        // created again.
        Fragment myFiles = home.getSupportFragmentManager().findFragmentByTag(MyFilesFragment.class.getSimpleName());
        navigation.setSelectedItemId(R.id.myfiles);
        shadowOf(home.getMainLooper()).idle();
        assertTrue(myFiles.isVisible());

        // The first back press from another tab returns to Home and selects its item; the second
        // shows the exit panel without finishing; the third finishes the activity.
        home.onBackPressed();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(shown(home, HomeFragment.class));
        assertEquals(R.id.home, navigation.getSelectedItemId());
        View panel = home.findViewById(R.id.rl_bottom_view);
        assertEquals(View.GONE, panel.getVisibility());
        home.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void thePanelRatesOrExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A back press on Home shows the panel; Rate marks the app rated, opens the market: URI
        // and hides the panel, while Exit finishes the activity.
        home.onBackPressed();
        home.findViewById(R.id.tvrate).performClick();
        assertTrue(Global.getInstance().isRated());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, home.findViewById(R.id.rl_bottom_view).getVisibility());
        home.findViewById(R.id.tvexit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlyUnratedUsersAboveTenDownloadsAreAskedToRate() {
        // The rate prompt appears only above ten downloads: a counter of 10 shows nothing, and 11
        // shows the dialog.
        Global.getInstance().setCounter(10);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Global.getInstance().setCounter(11);
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        Global.getInstance().prefs.edit().putBoolean("rated", true).apply();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The dialog dismissed above is still the latest one, so false here means that a rated
        // user got no new dialog, even with the counter at 11.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Delivers the boot broadcast to the manifest's receiver, runs the service it starts (twice, as Home starts it again, then once more after the system destroyed it), returns the clipboard. */
    private ClipboardManager bootAndWatch() throws Exception {
        // The manifest must declare exactly one receiver for BOOT_COMPLETED; it is created by
        // reflection from its class name and called directly.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        Class<?> receiver = Class.forName(receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(app, boot);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UrlDetector.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UrlDetector.class, start).create().startCommand(0, 1).startCommand(0, 2).destroy();
        // This last service is left running, so it is the one that watches the clipboard during
        // the copy calls.
        Robolectric.buildService(UrlDetector.class, start).create().startCommand(0, 1);
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Idling the main looper lets the clipboard listener run; the result is null when the clip
     * started no activity.
     */
    private Intent copy(ClipboardManager clipboard, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
        shadowOf(app.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aCopiedInstagramLinkOpensTheDownloader() throws Exception {
        String link = "https://www.instagram.com/p/B1x2y3/";
        Intent opened = copy(bootAndWatch(), link);
        assertEquals(InstaDownloaderActivity.class.getName(), opened.getComponent().getClassName());
        // A /p/ link opens the downloader with type 1, the link unchanged and the action flag set;
        // the null check then shows that only one activity was started.
        assertEquals(1, opened.getIntExtra("type", 0));
        assertEquals(link, opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("action", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void copiedLinksAreSortedByHostAndOtherClipsIgnored() throws Exception {
        ClipboardManager clipboard = bootAndWatch();
        // A /tv/ link also goes to the downloader, but with type 2; a Facebook link goes to
        // SearchHistory with its URL; plain text and a cleared clipboard start nothing.
        Intent tv = copy(clipboard, "https://www.instagram.com/tv/CAbc/");
        assertEquals(InstaDownloaderActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals(2, tv.getIntExtra("type", 0));

        String video = "https://www.facebook.com/watch/?v=123";
        Intent facebook = copy(clipboard, video);
        assertEquals(SearchHistory.class.getName(), facebook.getComponent().getClassName());
        assertEquals(video, facebook.getStringExtra("url"));

        assertNull(copy(clipboard, "just some words"));
        clipboard.clearPrimaryClip();
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
