/*
 * Keeps the activity's current page index and its counter text in step with the ViewPager as pages
 * change. The scroll callbacks are left empty.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    public final viewpagerActivigty activity;

    public ViewPagerPageListener(viewpagerActivigty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The zero-based index is stored as is; only the shown text adds one.
        activity.position = position;
        // The counter is one-based, so index 2 of 5 shows "3/5".
        activity.counterText.setText((position + 1) + "/" + activity.viewPager.getAdapter().getCount());
    }
}
