/*
 * Acts as the application object. On creation it stores itself in a static field, opens a private
 * preferences file, starts Crashlytics and creates the download and temp folders. Static helpers
 * load images into ImageViews through Picasso or Glide, and the Glide helper reaches the
 * application through that static field. Instance methods read and write preference values,
 * resolve the download directory from a second preferences file with an external-storage default,
 * and check connectivity. getInstance, the Glide helper and isNetworkAvailable all depend on
 * onCreate having run.
 */
package alnonix.videodownloader.statussaver.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import alnonix.videodownloader.statussaver.R;

import java.io.File;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.fabric.sdk.android.Fabric;

import o.a.a.g.a;

public class Global extends Application implements a {

    public static Global instance;

    public static final String PREFS_NAME = "VASD_Secure";
    public SharedPreferences prefs;

    /**
     * The maker is dropped when the model already starts with it, compared case-insensitively. For
     * example, maker "abc" with model "Abc One" gives "ABC ONE", while model "Z1" gives "ABC Z1",
     * where only the maker is upper-cased.
     */
    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return model.toUpperCase();
        else
            return manufacturer.toUpperCase() + " " + model;
    }

    public static String androidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * This only returns the static field, which is null until onCreate has run.
     */
    public static synchronized Global getInstance() {
        return instance;
    }

    /**
     * The placeholder shows while the file loads, and load errors are printed.
     */
    public static void loadFileImage(File file, ImageView target) {
        RequestCreator requestCreator =  Picasso.get().load(file);
        requestCreator.placeholder(R.drawable.logo_new);
        requestCreator.into(target, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same as loadFileImage, but with no placeholder, and errors are ignored.
     */
    public static void loadFileImageQuietly(File file, ImageView target) {
        RequestCreator requestCreator =  Picasso.get().load(file);
        requestCreator.into(target, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public static void loadUrlImage(final String url, final ImageView target) {
        // An empty URL is skipped without touching the target, so whatever image it already shows
        // stays.
        if (!url.isEmpty()) {
            RequestCreator requestCreator =  Picasso.get().load(url);
            // The first attempt passes NetworkPolicy.OFFLINE. If its onError reports failure, the same
            // URL is requested again without it, and that second failure is ignored.
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(target, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    RequestCreator requestCreator = Picasso.get().load(url);
                    requestCreator.into(target, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });

        }
    }

    /**
     * The application context is passed to Glide, so the load is not tied to an activity's
     * lifecycle.
     */
    public static void loadUrlImageDirect(String url, ImageView image) {
        Glide
                .with(getInstance())
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.logo_new))
                .into(image);
    }

    /**
     * Returns an empty string when no user id has been stored, and getSessionId does the same.
     */
    public String getInstaUserId() {
        return prefs.getString("userId", "");
    }

    public String getSessionId() {
        return prefs.getString("sessionId", "");
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public final void initCrashlytics() {
        CrashlyticsCore core = new CrashlyticsCore.Builder().build();
        Fabric.with(this,
                new Crashlytics.Builder().core(core).build()
        );
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try
        {
            // Runs in attachBaseContext, before onCreate. Any failure is swallowed.
            androidx.multidex.MultiDex.install(this);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static helpers and getInstance can reach the application from this
        // point on.
        instance = this;

        // The preference getters and setters all read this field, so they need it to be set here.
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        initCrashlytics();
        createAppDirs();
    }

    public void createAppDirs() {
        File downloadDir = new File(getDownloadDir());
        File tempDir = new File(getTempDir());
        // mkdir creates only the last folder level, and its result is not checked. The temp folder
        // sits inside the download folder, so it is created second.
        if (!downloadDir.exists()) downloadDir.mkdir();
        if (!tempDir.exists()) tempDir.mkdir();
    }

    public String getDownloadDir() {
        // The path is read from the preferences file named by pref_appname, not from PREFS_NAME.
        // If the key named by pref_dir is not set, it defaults to external storage plus
        // "/Download/" plus the foldername string.
        return getSharedPreferences(getResources()
                .getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(getResources()
                        .getString(R.string.pref_dir), Environment.getExternalStorageDirectory()
                        + "/Download/" + getText(R.string.foldername));
    }

    public String getTempDir() {
        // For example, a download dir of "/s/Download/F" gives "/s/Download/F/temp".
        return getDownloadDir() + "/temp";
    }

    public int getCounter() {
        return prefs.getInt("counter", 0);
    }

    public void setCounter(int counter) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("counter", counter);
        // apply updates the in-memory value at once and writes it to disk in the background.
        editor.apply();
    }

    public void setIntroShown() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("intro", true);
        editor.apply();
    }

    public boolean isNetworkAvailable() {
        // This uses the static instance rather than this object. It returns false when there is no
        // active network or when the network is not both connected and available.
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            return true;
        }
        return false;
    }
}
