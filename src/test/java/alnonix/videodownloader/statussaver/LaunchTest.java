/*
 * Drives the app's launch under Robolectric and checks where it leads. launch() finds the launcher
 * activity through the package manager, runs it until its splash finishes and returns the intent
 * it started; open() checks that intent's target before building that activity. The first test
 * pages through the intro with the next button, checking the arrow's direction and the dot
 * colours, then launches again to see that home now comes straight after the splash. Steps inside
 * one test share the application's preferences through Global.getInstance(), so the "intro" flag
 * written by the intro is what the second launch reads.
 */
package alnonix.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alnonix.videodownloader.statussaver.activities.IntroActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import testutil.LocalServer;

/** Jobs 1 and 2: the launcher's splash, then the intro or home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the manifest's launcher activity and returns the intent its splash timer sent. */
    static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MAIN plus LAUNCHER, limited to this package, makes resolveActivity return the manifest's
        // launcher entry, so the test follows whatever activity the manifest declares.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // Started intents are recorded for the whole application, so an intent left from an
        // earlier launch in the same test would otherwise be returned at the end in place of this
        // splash's.
        shadowOf(app).clearNextStartedActivities();
        Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        // setup() runs create, start and resume; nothing is started yet, which shows the next
        // screen comes from the splash timer and not from onCreate.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The splash finishing is taken as the sign that its timer fired and the next screen was
        // started.
        assertTrue(LocalServer.waitFor(splash::isFinishing));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Comparing class names first makes a launch that reached the wrong screen fail here with both
     * names shown, rather than later on a missing view.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether an arrow or play icon points right: its opaque pixels lean to the left, where its base is. */
    public static boolean pointsRight(Drawable icon) {
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        int lean = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    // Each opaque pixel votes +1 left of centre, -1 right of it, 0 on the centre
                    // column. For width 10, x=0 and x=4 give signum(9) and signum(1) = +1, while
                    // x=5 and x=9 give -1; for width 5, x=2 gives signum(0) = 0.
                    lean += Integer.signum(bitmap.getWidth() - 1 - 2 * x);
                }
            }
        }
        // A symmetric or fully transparent icon sums to 0 and counts as not pointing right.
        return lean > 0;
    }

    @Test
    public void firstRunPagesTheIntroThenOpensHomeAndLaterRunsSkipIt() throws Exception {
        // Later steps read preferences through Global.getInstance(), so the test requires the
        // manifest's application class to be the one running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        IntroActivity intro = open(IntroActivity.class, launch());
        ViewPager pager = intro.findViewById(R.id.view_pager);
        LinearLayout dots = intro.findViewById(R.id.layoutDots);
        // Three pages and one dot per page; the dot count is checked again after each move.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(pointsRight(((ImageButton) intro.findViewById(R.id.btn_next)).getDrawable()));
        int[] active = intro.getResources().getIntArray(R.array.array_dot_active);
        // Page 0 is already shown, so two clicks reach the last page; the active colour array is
        // indexed by page number.
        for (int page = 1; page < 3; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(3, dots.getChildCount());
            assertEquals(active[page], ((TextView) dots.getChildAt(page)).getCurrentTextColor());
        }
        // On the last page the next button no longer pages: it finishes the intro and starts home.
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.btn_next).performClick();
        assertTrue(intro.isFinishing());
        open(HomeActivity.class, shadowOf(intro).getNextStartedActivity());

        // After the intro has been gone through once, the "intro" flag is set and a new launch
        // resolves to HomeActivity.
        assertTrue(Global.getInstance().prefs.getBoolean("intro", false));
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void skipMarksTheIntroShownAndOpensHomeAtOnce() {
        // Built without extras, which is the first-run mode with all pages.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btn_skip).performClick();
        assertTrue(Global.getInstance().prefs.getBoolean("intro", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withExitTheIntroShowsOneSlideAndOnlyCloses() {
        // The "exit" extra gives a one-slide intro that closes without starting home or setting
        // the flag.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class).putExtra("exit", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, help).setup().get();
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        intro.findViewById(R.id.btn_skip).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(Global.getInstance().prefs.getBoolean("intro", false));

        // A second instance is needed because the first has finished; it shows that next on the
        // single slide also only closes.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class, help).setup().get();
        again.findViewById(R.id.btn_next).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
