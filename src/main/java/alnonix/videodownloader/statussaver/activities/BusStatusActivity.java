/*
 * Shows saved statuses in two tabs, each a BusinessStatusListFragment whose "param1" argument
 * picks the kind: 1 for images, 2 for videos. onCreate binds views, requests a native ad whose
 * loaded result is drawn into the template view, and builds the tab pager. It then creates the
 * save folder under external storage and writes its path into the settings preferences. The static
 * instance field refers to this activity from onResume until onDestroy, and the menu opens an
 * external app by package name or the intro screen.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.BaseActivity;
import app.fragments.BusinessStatusListFragment;
import app.fragments.SettingsFragment;
import app.listeners.BusStatusCallback;
import app.ui.theme.BackgroundHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;

import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

public class BusStatusActivity extends BaseActivity implements
        View.OnClickListener {

	public TemplateView templateView;
	public String folderName;
	/**
	 * Holds the last resumed instance; it is set in onResume and cleared in onDestroy.
	 */
	public static BusStatusActivity instance;
	public TabLayout tabLayout;
	public ViewPager viewPager;

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation behaves the same as the back button.
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	/**
	 * The AdLoader calls this once a native ad arrives. A background with alpha 0 is applied as
	 * the style before the ad is bound, so the template draws no fill of its own.
	 */
	public void populateNativeAd(UnifiedNativeAd nativeAd) {

		BackgroundHolder backgroundHolder = new BackgroundHolder();
		backgroundHolder.background = new ColorDrawable(0x00FFFFFF);

		templateView = findViewById(R.id.my_template);
		templateView.setStyles(backgroundHolder);
		templateView.setNativeAd(nativeAd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status_b);

		kx1.C0("aa3n1nkrfh910lo");

		// With nested scrolling off, the list leaves scrolling to the container it sits in.
		statusRecyclerView = findViewById(R.id.statusRecyclerView);
		statusRecyclerView.setNestedScrollingEnabled(false);
		emptyLayout = findViewById(R.id.emptylayoutinvideomyfiles);
		progressBar = findViewById(R.id.progressBar);
		actionLayout = findViewById(R.id.actionLayout);
		getSupportActionBar().setTitle("Business Status Saver");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);

		// Native ad loader
		String adUnitId = getResources().getString(R.string.native_id);
		UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::populateNativeAd;
		BusStatusCallback adListener = new BusStatusCallback(this);
		AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
		if (adLoader != null) adLoader.loadAd(new AdRequest.Builder().build());

		viewPager = findViewById(R.id.viewpager);
		TabAdapter adapter = new TabAdapter(getSupportFragmentManager());

		Fragment imageFragment = new BusinessStatusListFragment();
		Bundle imageArgs = new Bundle();
		// Fragments and titles are appended in the same order because the pager indexes both lists
		// by the same position.
		imageArgs.putInt("param1", 1);
		imageFragment.setArguments(imageArgs);
		adapter.fragments.add(imageFragment);
		adapter.titles.add("Image");
		Fragment videoFragment = new BusinessStatusListFragment();
		Bundle videoArgs = new Bundle();
		videoArgs.putInt("param1", 2);
		videoFragment.setArguments(videoArgs);
		adapter.fragments.add(videoFragment);
		adapter.titles.add("Video");
		viewPager.setAdapter(adapter);
		tabLayout = findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

        folderName = getResources().getString(R.string.foldername);
        // For example, with a storage root of /storage/emulated/0 and a folder name X, the path is
        // /storage/emulated/0/X.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + folderName;

		File folder = new File(dirPath);
        // mkdir creates only the last path segment and needs the parent to exist; its boolean
        // result is ignored.
        if (!folder.exists())
            folder.mkdir();

		// SettingsFragment.prefs is static; any exception here, such as when it has not been set
		// yet, is caught so the screen still opens without storing the path.
		try {
			SharedPreferences.Editor editor = SettingsFragment.prefs.edit();
			editor.putString(getResources().getString(R.string.pref_dir), dirPath);
			editor.apply();
		} catch (Exception e) {
			e.getStackTrace();
		}

	}

	/**
	 * Keeps two parallel lists; getCount uses fragments only, so titles must be at least as long
	 * or getPageTitle throws IndexOutOfBoundsException.
	 */
	public class TabAdapter extends FragmentPagerAdapter {

		public ArrayList<Fragment> fragments = new ArrayList<>();
		public ArrayList<String> titles = new ArrayList<>();

		public TabAdapter(androidx.fragment.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment instance rather than creating a new one for each
			// position.
			return fragments.get(position);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.statusb_downloader, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Clears the slot only if it still points here, so a newer instance that already took it
		// is not wiped.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is handled; a grant does nothing here and a denial only shows a
		// toast.
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				} else {
					Toast.makeText(this, "Permissions are required to fetch Statues!", Toast.LENGTH_SHORT).show();
				}
				return;
		}
	}

	@Override
	public void onResume() {
		// Set before super.onResume so the reference is in place while the base class resumes.
		instance = this;
		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.openWhatsapp) {
			try {
				PackageManager packageManager = getPackageManager();
				// If starting the app fails, for instance when the package is not installed and no
				// launch intent exists, the catch shows the install toast instead.
				Intent launchIntent = packageManager.getLaunchIntentForPackage("com.whatsapp.w4b");
				startActivity(launchIntent);
			} catch (Exception e) {
				Toast.makeText(this, "Please install WhatsApp Business!", Toast.LENGTH_SHORT).show();
			}
		}else if (item.getItemId() == R.id.openhow) {
			// Reopens the intro screen with the extra "exit" set to true, using the same flags the
			// splash screen uses.
			Intent intent = new Intent(BusStatusActivity.this, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("exit", true);
			startActivity(intent);
		}
		// Whatever branch ran, the result is whatever the base class reports for this item.
		return super.onOptionsItemSelected(item);
	}
}
