package app.ui.listener;

import android.view.View;

import alnonix.videodownloader.statussaver.home.HomeActivity;

import k.d.b.c.a.c;

/**
 * s(int) hides the home native template and F() shows it. Both do nothing when the template is
 * null.
 */
public class HomeAdListener extends c {
    public final HomeActivity activity;

    public HomeAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void s(int i) {
        if(activity.nativeTemplate != null) {
            activity.nativeTemplate.setVisibility(View.GONE);
        }
    }

    @Override
    public void F() {
        if(activity.nativeTemplate != null) {
            activity.nativeTemplate.setVisibility(View.VISIBLE);
        }
    }
}
