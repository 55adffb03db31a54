/*
 * Returns to the home screen: on click it shows a new HomeFragment in HomeActivity and selects the
 * home item in its bottom navigation.
 */
package app.fragments;

import android.view.View;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.home.HomeActivity;

public class BackArrowClickListener implements View.OnClickListener {
    public BackArrowClickListener(MyFilesFragment owner) {
    }

    @Override
    public void onClick(View v) {
        HomeActivity activity = HomeActivity.instance;
        // The click does nothing while HomeActivity.instance is null.
        if (activity != null) {
            HomeFragment homeFragment = new HomeFragment();
            activity.showFragment(homeFragment);
            activity.bottomNavigation.setSelectedItemId(R.id.home);
        }
    }
}
