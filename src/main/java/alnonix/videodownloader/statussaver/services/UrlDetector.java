/*
 * Runs a started, unbound service that watches the clipboard and opens a downloader screen when
 * the copied text mentions Instagram or Facebook. The first onStartCommand registers one listener
 * and keeps both the ClipboardManager and that listener in public fields, which onDestroy later
 * uses to unregister it. On each clipboard change the first clip item is read as text. Instagram
 * links go to InstaDownloaderActivity with a type extra, Facebook links go to SearchHistory, and
 * any other text is ignored. START_STICKY asks the system to recreate the service after it is
 * killed.
 */
package alnonix.videodownloader.statussaver.services;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;
import alnonix.videodownloader.statussaver.activities.SearchHistory;

public class UrlDetector extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.AppTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields stay null if the service is destroyed before any start command, so removal
        // is skipped then.
        if (clipboardManager != null) clipboardManager.removePrimaryClipChangedListener(clipListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs through startService.
        return null;
    }

    public ClipboardManager clipboardManager;
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One listener for the service's life: a later start must not open each link twice.
        if (clipboardManager != null) return Service.START_STICKY;
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener = () -> {
            // This falls back to an empty string when there is no clip or the clip has no items,
            // so neither contains check matches and nothing opens. coerceToText also turns
            // non-text items such as URIs into text.
            String url = clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0 ? clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(this).toString() : "";
            // Instagram is tested first, so text containing both domains opens the Instagram
            // screen.
            if (url.contains("instagram.com")) {
                try
                {
                    Intent newIntent = new Intent(getApplicationContext(), InstaDownloaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("app_package", "com.videoandstorydownloader");
                    newIntent.putExtras(bundle);
                    if (url.contains("/tv/")) {
                        newIntent.putExtra("type", 2);
                    } else {
                        newIntent.putExtra("type", 1);
                    }
                    newIntent.putExtra("url", url);
                    newIntent.putExtra("action", true);
                    // The activity is started from the application context, which has no task of
                    // its own, so a new task is required.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(newIntent);
                }
                catch (Exception e)
                {
                }
            } else if (url.contains("facebook.com")) {
                try
                {
                    Intent newIntent = new Intent(getApplicationContext(), SearchHistory.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("app_package", "com.videoandstorydownloader");
                    newIntent.putExtras(bundle);
                    newIntent.putExtra("url", url);
                    newIntent.putExtra("action", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(newIntent);
                }
                catch (Exception e)
                {
                }
            }
        });
        return Service.START_STICKY;
    }
}
