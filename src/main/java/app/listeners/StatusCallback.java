package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import alnonix.videodownloader.statussaver.activities.StatusActivity;

import k.d.b.c.a.c;

/**
 * F() shows the activity's nativeAdView and s(int) hides it. Both skip when the view is null.
 */
public class StatusCallback extends c {
    public final StatusActivity activity;
    public StatusCallback(StatusActivity statusActivity) {
        activity = statusActivity;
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
