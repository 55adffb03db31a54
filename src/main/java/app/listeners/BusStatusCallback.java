package app.listeners;

import android.view.View;

import alnonix.videodownloader.statussaver.activities.BusStatusActivity;

import k.d.b.c.a.c;

/**
 * F() shows templateView and s(int) hides it. Both do nothing when the activity has no
 * templateView.
 */
public class BusStatusCallback extends c {
    public final BusStatusActivity activity;

    public BusStatusCallback(BusStatusActivity busStatusActivity) {
        activity = busStatusActivity;
    }

    @Override
    public void F() {
        if (activity.templateView != null) {
            activity.templateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void s(int i) {
        if (activity.templateView != null) {
            activity.templateView.setVisibility(View.GONE);
        }
    }
}
