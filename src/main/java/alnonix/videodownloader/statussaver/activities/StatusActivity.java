/*
 * Builds the status-saver screen: a two-tab pager of StatusListFragment pages (argument "param1" 1
 * for images, 2 for videos), a native ad in a template view, and an interstitial ad kept in a
 * static field. onCreate also makes sure a download folder, named by a string resource, exists
 * under the external storage root, and stores its path in the settings preferences. The static
 * activeInstance points at this activity from onResume until onDestroy. The options menu either
 * launches another app by its package name or opens IntroActivity.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;

import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

import app.main.BaseActivity;
import app.listeners.StatusCallback;
import app.fragments.SettingsFragment;
import app.fragments.StatusListFragment;
import app.ads.FileMover;
import app.ui.theme.BackgroundHolder;

public class StatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; it is replaced by a freshly requested ad in both
     * onCreate and onResume, which means two requests go out on a fresh start.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set in onResume and cleared in onDestroy, so it still points at this activity while it is
     * paused or stopped.
     */
    public static StatusActivity activeInstance;
    public FileMover fileMover;
    public String folderName;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TemplateView nativeAdView;

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The AdLoader calls this once a native ad arrives; the template view is looked up on each
     * call and gets a fully transparent background (alpha byte 0x00) before the ad is bound.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAdData) {
        BackgroundHolder styles = new BackgroundHolder();
        styles.background = new ColorDrawable(0x00FFFFFF);
        this.nativeAdView = this.findViewById(R.id.my_template);
        this.nativeAdView.setStyles(styles);
        this.nativeAdView.setNativeAd(nativeAdData);
    }
    public TextView emptyText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_status);
        kx1.C0("aa3n1nkrfh910lo");
        // These view fields are not declared here, so they are inherited from BaseActivity and
        // bound to this layout's views.
        recyclerView = findViewById(R.id.statusRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        emptyLayout = findViewById(R.id.emptylayoutinvideomyfiles);
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.emptyText);
        actionLayout = findViewById(R.id.actionLayout);
        fileMover = new FileMover(this);
        getSupportActionBar().setTitle("Status Saver");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        String adUnitId = getResources().getString(R.string.native_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::populateNativeAd;
        StatusCallback adListener = new StatusCallback(this);
        // A loaded native ad goes to populateNativeAd, and ad load events go to StatusCallback.
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
        AdRequest request = new AdRequest.Builder().build();
        if (adLoader != null) adLoader.loadAd(request);

        viewPager = findViewById(R.id.viewpager);

        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());

        // Each tab gets its own StatusListFragment instance, and its "param1" argument tells the
        // two apart.
        Fragment imageFragment = new StatusListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", 1);
        imageFragment.setArguments(args);
        // fragments and titles must stay the same length and in the same order, since getCount() counts
        // fragments and getPageTitle() indexes titles.
        adapter.fragments.add(imageFragment);
        adapter.titles.add("Image");

        Fragment videoFragment = new StatusListFragment();
        // A new Bundle is created so that the image fragment's arguments are not changed by the
        // video tab's value.
        args = new Bundle();
        args.putInt("param1", 2);
        videoFragment.setArguments(args);
        adapter.fragments.add(videoFragment);
        adapter.titles.add("Video");

        // The adapter is filled before it is attached, so the pager sees both pages from the
        // start.
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the adapter's page count and titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        folderName = getResources().getString(R.string.foldername);

        // The path is the external storage root, a separator and the folder name; for example,
        // root "/storage/emulated/0" and folder "Saver" give "/storage/emulated/0/Saver".
        String downloadPath = Environment.getExternalStorageDirectory() + File.separator + folderName;
        File folder = new File(downloadPath);

        if (!folder.exists()) {
            // mkdir creates only the last path segment, and its result is ignored.
            folder.mkdir();
        }

        try {
            // SettingsFragment.prefs is a static field; any exception while editing it is caught,
            // and the path is then not stored.
            SharedPreferences.Editor editor = SettingsFragment.prefs.edit();
            editor.putString(getResources().getString(R.string.pref_dir), downloadPath);
            editor.apply();

        } catch (Exception e) {
            e.getStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.status_downloader, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        activeInstance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // If the launch intent cannot be obtained or started, the catch shows the install prompt
        // instead of crashing.
        if (item.getItemId() == R.id.openWhatsapp) {
            try {
                PackageManager packageManager = getPackageManager();
                Intent waIntent = packageManager.getLaunchIntentForPackage("com.whatsapp");
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Please install WhatsApp!", Toast.LENGTH_SHORT).show();
            }

        } else if (item.getItemId() == R.id.openhow) {

            // The new task and no-animation flags are set, and the boolean extra "exit" is passed
            // as true.
            Intent intent = new Intent(this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exit", true);
            startActivity(intent);
        }

        // Both handled items still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled; a grant does nothing here, and only a denial or a
        // cancelled request shows a toast.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permissions are required to fetch Statues!", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onResume() {

        // Set before the superclass call, so it is already in place during the rest of onResume.
        activeInstance = this;
        super.onResume();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Pages are held in two parallel public lists that onCreate fills: fragments for the content
     * and titles for the tab labels.
     */
    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<Fragment> fragments = new ArrayList<>();
        public ArrayList<String> titles = new ArrayList<>();

        public StatusPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from fragments only, so titles must have at least as many entries,
            // or getPageTitle throws for the extra positions.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
