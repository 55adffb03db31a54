/*
 * Plays the video named by the "videoPath" intent extra in a VideoView and shows a progress dialog
 * while it buffers. If setting up the player throws, it hands the path to MediaUtils.openVideo
 * instead. A click on the download button first checks permissions, then tries to show the shared
 * interstitial ad. After that it either starts a network download (srcType "url") or copies the
 * local file with FileMover and registers the copy with the media scanner. The dialog is exposed
 * through a static accessor that takes the activity.
 */
package alnonix.videodownloader.statussaver.activities;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import alnonix.videodownloader.statussaver.R;

import java.io.File;
import java.io.IOException;

import com.google.android.gms.ads.AdListener;
import k.d.b.c.g.a.kx1;
import common.utils.MediaUtils;

import app.main.BaseActivity;
import app.ads.AdManager;
import app.ads.DownloadManager;
import app.ads.FileMover;
import app.fragments.DownloadsFragment;
import app.listeners.VideoPreparedListener;
import app.model.DownloadData;
import app.model.MediaFile;
import app.model.MediaRecord;
import common.utils.FileUtils;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate and cancelable by the user; this class dismisses it only when player
     * setup fails.
     */
    private ProgressDialog progressDialog;

    public VideoView videoView;

    /**
     * Returns null if called before onCreate has created the dialog.
     */
    public static ProgressDialog getProgressDialog(VideoViewActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        // Shown before the URI is set, so the indeterminate dialog covers the buffering period.
        progressDialog = ProgressDialog.show(this, "", "Buffering video...", true);
        progressDialog.setCancelable(true);

        // Starts loading an interstitial early, so one may be ready by the time the download
        // button is clicked.
        AdManager.getInstance(this).loadInterstitial(this);

        kx1.C0("aa3n1nkrfh910lo");

        // Without the extra nothing is played, and the dialog stays up until the user cancels it.
        if (getIntent().hasExtra("videoPath")) {

            try {
                getWindow().setFormat(PixelFormat.TRANSLUCENT);
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                // The extra is parsed as a URI, so it can hold either a remote URL or a local
                // path.
                Uri video = Uri.parse(this.getIntent().getStringExtra("videoPath"));
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(video);
                videoView.requestFocus();
                videoView.setOnPreparedListener(new VideoPreparedListener(this));

            } catch (Exception e) {

                // Fallback path: close the dialog and let MediaUtils open the same path; a second
                // failure is swallowed and nothing else is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                try {
                    MediaUtils.openVideo(getIntent().getStringExtra("videoPath"), this);
                } catch (Exception e1) {
                    e1.getStackTrace();

                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.download) {
            // Without permissions this only asks for them and returns; no ad is shown and nothing
            // is saved.
            if (!hasPermissions(this, permissions)) {
                askPermissions();
            } else {
                boolean shown;
                String srcType = getIntent().getStringExtra("srcType");


                AdManager adManager = AdManager.getInstance(this);

                // Shown only when no load is in flight, an ad object exists and it is
                // loaded.
                if (adManager.interstitialLoading || adManager.interstitialAd == null || !adManager.interstitialAd.isLoaded()) {
                    shown = false;
                } else {
                    adManager.interstitialAd.show();
                    shown = true;
                }

                // A new load is requested only when no ad was shown, so a later click has a chance
                // to show one.
                if (!shown) {
                    AdManager.getInstance(this).loadInterstitial(this);
                }



                // Each of the three callbacks requests another interstitial, so a fresh load
                // starts after the ad opens, after it closes, and after a failed load.
                AdManager.getInstance(this).interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdManager.getInstance(VideoViewActivity.this).loadInterstitial(VideoViewActivity.this);
                    }

                    @Override
                    public void onAdOpened() {
                        AdManager.getInstance(VideoViewActivity.this).loadInterstitial(VideoViewActivity.this);
                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdManager.getInstance(VideoViewActivity.this).loadInterstitial(VideoViewActivity.this);
                    }
                });






                // Network source: downloads the URL through DownloadManager under a new file name
                // with ".mp4". It returns right after the toast without waiting for the download.
                if (srcType.equals("url")) {
                    DownloadData data = new DownloadData();
                    data.url = getIntent().getStringExtra("videoPath");
                    data.fileName = FileUtils.newFileName();
                    data.extension = ".mp4";
                    new DownloadManager(this, data);
                    Toast.makeText(this, "Download started ...", Toast.LENGTH_LONG).show();
                    return;
                }
                // The local-file branch checks permissions against StatusActivity's active
                // instance and its permission list. If they are missing, that activity asks for
                // them and this screen is closed.
                BaseActivity statusActivity = StatusActivity.activeInstance;
                if (hasPermissions(statusActivity, statusActivity.permissions)) {
                    MediaFile status = new MediaFile();
                    status.file = new File(getIntent().getStringExtra("videoPath"));
                    try {
                        MediaRecord saved = new FileMover(this).save(status);
                        // Scanning the saved copy as video/mp4 makes it visible to media apps; the
                        // downloads list is reloaded only if its fragment currently exists.
                        MediaScannerConnection.scanFile(this, new String[]{saved.url}, new String[]{"video/mp4"}, null);
                        if (DownloadsFragment.instance != null) {
                            DownloadsFragment.instance.loadFiles();
                        }
                        Toast.makeText(this, "Status Saved!", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // Any IOException from FileMover.save ends here and only shows a hint
                        // about the download location.
                        Toast.makeText(this, "Unable to save status , try to change download location in settings!", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                statusActivity.askPermissions();
                onBackPressed();
            }

        }
    }


}
