package app.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import app.gallery.ui.ImagePagerAdapter;

/**
 * Common base of the app's activities: window setup, the storage permission request (request
 * code 1, which the activities' onRequestPermissionsResult handle), the store rating, and the
 * views that several activities look up into fields of the same name.
 */
public class BaseActivity extends AppCompatActivity {

    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public RecyclerView recyclerView;
    public RecyclerView statusRecyclerView;
    public GridLayoutManager layoutManager;
    public RelativeLayout emptyLayout;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public LinearLayout actionLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView imageView;
    public BottomNavigationView bottomNavigation;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    public SearchView searchView;
    public RelativeLayout clipLayout;
    public TextView clipText;
    public ImageView copyIcon;
    public ImageView crossIcon;
    public EditText urlEdit;
    public Button downloadImageButton;
    public Button downloadVideoButton;
    public LinearLayout resultLayout;
    public ViewPager resultPager;
    public ImagePagerAdapter resultAdapter;

    /**
     * Colours the status bar with the theme's dark primary colour. Called before setContentView.
     */
    public void initWindow() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Full-screen window without the status bar, for the splash and the media viewers. Called
     * before setContentView.
     */
    public void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Same test as MainFragment's: true when every permission is granted, and also when context or
     * permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return MainFragment.hasPermissions(context, permissions);
    }

    /**
     * Asks for the storage permissions; the answer comes to onRequestPermissionsResult with
     * request code 1.
     */
    public void askPermissions() {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Marks the app as rated and opens its store listing: the market: scheme, or the web listing
     * where no app handles that scheme.
     */
    public void rateApp() {
        Global.getInstance().prefs.edit().putBoolean("rated", true).apply();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Asks the user to rate the app: "Rate" goes to rateApp, "Later" only closes the dialog.
     */
    public void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> rateApp())
                .setNegativeButton("Later", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showRatePrompt() {
        showRateDialog();
    }

    /**
     * Loads the activity's ads; activities that show them override it.
     */
    public void initAds() {
    }

    /**
     * The toolbar's up button; activities override this to act on it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return handleBackPress();
    }

    public boolean handleBackPress() {
        return super.onSupportNavigateUp();
    }
}
