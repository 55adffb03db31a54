package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import alnonix.videodownloader.statussaver.activities.StoriesActivity;

import k.d.b.c.a.c;

/**
 * F() shows the activity's nativeAdView and s(int) hides it. Both skip when the view is null.
 */
public class StoriesCallback extends c {
    public final StoriesActivity activity;
    public StoriesCallback(StoriesActivity storiesActivity) {
        activity = storiesActivity;
    }

    public void F() {
        FrameLayout frameLayout = this.activity.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void s(int i) {
        // The int argument is unused; the view is hidden for any value.
        FrameLayout frameLayout = this.activity.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
