/*
 * Drives Home's Me tab under Robolectric: meTab builds and sets up a HomeActivity, switches the
 * bottom navigation to the Me item and idles the main looper so the tab's rows exist before any
 * click, and click performs a view's click and returns the intent recorded as started next. The
 * rating tests pass a Runnable that opens a dialog to SettingsTest's shared checks. This way the
 * same dialog rules and feedback mail are checked for the Me row, for Home's rate tile and for the
 * settings screen.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.IntroActivity;
import alnonix.videodownloader.statussaver.activities.PrivacyPolicy;
import alnonix.videodownloader.statussaver.activities.SettingsActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;

/** Home's Me tab rows, and the rating dialogs of the Me tab and of Home's rate tile. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Each call builds a new HomeActivity, so a Runnable that calls it gets a screen of its own
     * whose dialog is then the latest one.
     */
    static HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.me);
        // Idles so that work posted by the selection has run before the Me rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Takes the oldest started intent that has not been read yet, or null if none was started,
        // so each call reads exactly one start.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachMeRowStartsItsIntent() {
        HomeActivity home = meTab();
        String pkg = home.getPackageName();
        Intent share = click(home, R.id.shareAppLayout);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the store listing for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));
        assertEquals("mailto:feedback@mail.example?subject=" + pkg, click(home, R.id.feedbackLayout).getDataString());
        assertEquals(SettingsActivity.class.getName(), click(home, R.id.settingLayout).getComponent().getClassName());
        assertEquals(PrivacyPolicy.class.getName(), click(home, R.id.privacyLayout).getComponent().getClassName());
        assertEquals(IntroActivity.class.getName(), click(home, R.id.helpLayout).getComponent().getClassName());
        assertEquals("market://search?q=pub:Example Apps", click(home, R.id.moreAppsLayout).getDataString());
        // Exit starts nothing checked here; its effect is seen on the bottom view instead.
        click(home, R.id.exitLayout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_bottom_view).getVisibility());
    }

    @Test
    public void meRatingMailsTheCheckedProblems() throws Exception {
        // The dialog is opened inside the Runnable so the shared check can set up its mail server
        // and executor first.
        SettingsTest.lowRatingMail(() -> meTab().findViewById(R.id.rateUsLayout).performClick());
    }

    @Test
    public void meRatingDialogRules() {
        SettingsTest.checkRatingRules(() -> meTab().findViewById(R.id.rateUsLayout).performClick());
    }

    @Test
    public void homeRateTileMailsTheCheckedProblems() throws Exception {
        // No tab switch is made, so the rate tile is found on the screen Home opens with.
        SettingsTest.lowRatingMail(() -> Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.rate).performClick());
    }

    @Test
    public void homeRateTileDialogRules() {
        SettingsTest.checkRatingRules(() -> Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.rate).performClick());
    }
}
