package app.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.*;
import alnonix.videodownloader.statussaver.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Class<?>[] cs = {UsersStoriesActivity.class};
        for (Class<?> c : cs) {
            try {
                Activity a = Robolectric.setupActivity((Class<Activity>) c);
                shadowOf(Looper.getMainLooper()).idle();
                android.view.View t = a.findViewById(R.id.adView);
                System.out.println("OK " + c.getSimpleName() + " template " + (t == null ? null : t.getVisibility()));
                if (a instanceof HomeActivity) {
                    ((com.google.android.material.bottomnavigation.BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.myfiles);
                    shadowOf(Looper.getMainLooper()).idle();
                    android.view.View v = a.findViewById(R.id.main_fragment_container);
                    System.out.println("myfiles " + ((HomeActivity) a).getSupportFragmentManager().getFragments());
                }
            } catch (Throwable e) {
                System.out.println("FAIL " + c.getSimpleName() + " " + e);
                StackTraceElement[] st = e.getStackTrace();
                for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("   " + st[i]);
            }
        }
    }
}
