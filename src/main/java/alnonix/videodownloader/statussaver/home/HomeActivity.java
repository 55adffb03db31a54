/*
 * Runs the app's main screen: a bottom navigation bar that switches between three fragments, a
 * native ad slot, and a rate/exit panel that starts hidden. onCreate wires the views, starts the
 * ad load, shows the home fragment, asks for permissions, starts the UrlDetector service and may
 * prompt for a rating. Fragments stay added and are swapped by hide and show under tags equal to
 * their class simple names, so each screen keeps its state between tabs. Back presses lead to the
 * home tab first, then reveal the panel, then perform the default back. A static instance points
 * at this activity from its first resume until it is destroyed.
 */
package alnonix.videodownloader.statussaver.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;
import alnonix.videodownloader.statussaver.services.UrlDetector;
import alnonix.videodownloader.statussaver.utils.Global;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

import app.fragments.HomeFragment;
import app.fragments.MeFragment;
import app.fragments.MyFilesFragment;
import app.main.BaseActivity;
import app.ui.listener.HomeAdListener;
import app.ui.theme.BackgroundHolder;

public class HomeActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public FrameLayout bottomView;
    public LinearLayout frameLayout;
    public TextView rateText, exitText;
    /**
     * Set in onResume and cleared in onDestroy, so it is null before the first resume and after
     * the activity is destroyed.
     */
    public static HomeActivity instance = null;
    public TemplateView nativeTemplate;
    public UnifiedNativeAd nativeAd;


    // Shows the loaded native ad in the template view.
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        BackgroundHolder background = new BackgroundHolder();
        // The alpha byte is zero, so the template draws on a fully transparent background.
        background.background = new ColorDrawable(0x00FFFFFF);
        nativeTemplate = findViewById(R.id.my_template);
        nativeTemplate.setStyles(background);
        nativeTemplate.setNativeAd(nativeAd);
        nativeTemplate.setVisibility(View.VISIBLE);
    }

    /**
     * First call reveals the panel; a call while it is already visible runs super.onBackPressed() instead of
     * hiding it.
     */
    public void toggleBottomView() {
        if (bottomView.getVisibility() == View.VISIBLE) {

            super.onBackPressed();

        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_home);
        kx1.C0("aa3n1nkrfh910lo");

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomView = findViewById(R.id.rl_bottom_view);
        frameLayout = findViewById(R.id.frame_layout);
        // The rate/exit panel starts hidden; back presses and toggleBottomView reveal it.
        bottomView.setVisibility(View.GONE);
        rateText = findViewById(R.id.tvrate);
        exitText = findViewById(R.id.tvexit);


        rateText.setOnClickListener(view -> {
            // The panel is hidden before the rating flow starts, so it is not still showing when
            // the user comes back.
            bottomView.setVisibility(View.GONE);
            rateApp();
        });

        exitText.setOnClickListener(view -> finish());

        String adUnitId = getResources().getString(R.string.native_id);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::onNativeAdLoaded;

        HomeAdListener adListener = new HomeAdListener(this);

        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();

        if (adLoader != null) adLoader.loadAd(new AdRequest.Builder().build());
        // The home tab is shown before any navigation tap, so the container has content from the
        // start.
        showFragment(new HomeFragment());


        if (!hasPermissions(this, permissions)) {
            askPermissions();
        }
        startService(new Intent(this, UrlDetector.class));
        if (!Global.getInstance().isRated()) {
            // The comparison is strict: a counter of 11 shows the dialog and 10 does not; once the
            // app is rated, this check skips the dialog.
            if (Global.getInstance().getCounter() > 10) {
                showRateDialog();
            }
        }

        /*Click Listener for Bottom Navigation views*/
        bottomNavigation.inflateMenu(R.menu.navigation);
        // Each tap passes a fresh fragment, but showFragment reuses an already added instance with
        // the same tag; returning true marks the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {

            switch (item.getItemId()) {

                case R.id.home:
                    showFragment(new HomeFragment());

                    break;

                case R.id.myfiles:

                    showFragment(new MyFilesFragment());
                    break;

                case R.id.me:

                    showFragment(new MeFragment());

                    break;
            }
            return true;
        });
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.getPrimaryNavigationFragment();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // The tag is the simple class name, so the same class always maps to one tag; a fragment
        // found under it is shown and the passed instance is dropped.
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
        if (existingFragment != null) {
            transaction.show(existingFragment);
            fragment = existingFragment;
        } else {
            transaction.add(R.id.main_fragment_container, fragment,
                    fragment.getClass().getSimpleName());
        }

        // Setting the shown fragment as the primary navigation fragment is what lets the next call
        // find it and hide it.
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        transaction.commit();


    }

    @Override
    public void onResume() {
        instance = this;
        super.onResume();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The lookup uses the same tag that showFragment gives the home fragment.
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (homeFragment != null && homeFragment.isVisible()) {
            // On the home tab, the first back reveals the panel, and a second back while the panel
            // is visible runs the default back.
            if (bottomView.getVisibility() == View.VISIBLE) {
                super.onBackPressed();

            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            showFragment(new HomeFragment());
            // Keeps the bar's highlighted item in step with the fragment just shown.
            bottomNavigation.setSelectedItemId(R.id.home);
        }
    }
}
