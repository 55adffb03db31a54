package app.listeners;

import androidx.viewpager.widget.ViewPager;

import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import app.gallery.ui.MediaPagerAdapter;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    public final viewpagerActivigty activity;

    public ViewPagerPageListener(viewpagerActivigty viewpagerActivigty) {
        activity = viewpagerActivigty;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // Stores the zero-based page index on the activity.
        activity.position = i;
        // The counter is one-based, so index 2 of 5 shows "3/5". The cast throws if the pager's
        // adapter is not a MediaPagerAdapter.
        activity.counterText.setText((i + 1) + "/" + ((MediaPagerAdapter) activity.viewPager.getAdapter()).getCount());
    }
}
