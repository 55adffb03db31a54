/*
 * Shows a pager of statuses and lets the user save, share or repost the current page, with each
 * action branching on mediaType from the "type" extra. Types 1 and 3 receive a Gson-encoded
 * MediaFile list under "status", which is saved with FileMover or shared directly by path. Any
 * other type is handled as status entries, which type 2 receives under "story". Those entries are
 * fetched over the network, either by DownloadManager (save) or by this class's Fetch instance
 * (share, repost). Fetch downloads go into Global's temp directory, and downloadListener shows a
 * progress layout on add and launches a send intent on completion. shareToAnyApp is written by the
 * action before enqueueing and read by the listener when the download finishes.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

import k.d.b.c.g.a.kx1;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;
import common.utils.MediaUtils;

import app.main.BaseActivity;
import app.ads.DownloadManager;
import app.ads.FileMover;
import app.fragments.DownloadsFragment;
import app.gallery.ui.MediaPagerAdapter;
import app.listeners.SavedMediaListType;
import app.listeners.SavedStatusListType;
import app.listeners.ViewPagerPageListener;
import app.model.DownloadData;
import app.model.MediaFile;
import app.model.MediaRecord;
import app.model.StatusEntry;
import common.utils.FileUtils;

import com.google.gson.Gson;

/**
 * Pager over saved statuses (types 1 and 3, local files) or stories (type 2, status entries), with
 * save, share and repost actions.
 */
public class viewpagerActivigty extends BaseActivity {
    /**
     * Created in onCreate with this class's own namespace; its listener is detached in onDestroy.
     */
    public Fetch fetch;
    /**
     * -1 when the extras lack "type"; any value other than 1 or 3 goes down the status-entry
     * branches of all three actions.
     */
    public int mediaType;
    /**
     * Starts from the "pos" extra; every action uses it as the index into the adapter's files or
     * entries list.
     */
    public int position = 0;
    /**
     * A single flag for all downloads, so the value set by the most recent share or repost applies
     * to each download that completes afterwards.
     */
    public boolean shareToAnyApp;
    public FileMover fileMover;
    /**
     * Holds the record returned by the last successful saveStatus; its url is what gets scanned.
     */
    public MediaRecord savedFile;
    public ViewPager viewPager;
    public TextView counterText;
    public ImageView backArrow;
    /**
     * Made visible in onAdded and hidden on enqueue error, download error or completion.
     */
    public LinearLayout progressLayout;
    /**
     * Filled from extras for types 1 and 3; stays null otherwise, and stays null for all types
     * when the intent has no extras.
     */
    public ArrayList<MediaFile> statuses = null;
    public ArrayList<StatusEntry> stories = null;

    /**
     * Local types share the file path directly through MediaUtils. Other types set shareToAnyApp
     * and download the entry first, so the intent is built later in onCompleted. A false
     * downloaded flag picks the id-based ".jpg" request, and true picks the url-based ".mp4"
     * request.
     */
    public void shareStatus(View view) {
        int type = this.mediaType;
        if (type == 1 || type == 3) {
            MediaUtils.shareFile(((MediaPagerAdapter) this.viewPager.getAdapter()).files.get(this.position).file.getPath(), this);
        } else {
            this.shareToAnyApp = true;
            StatusEntry entry = ((MediaPagerAdapter) this.viewPager.getAdapter()).entries.get(this.position);
            if (!entry.downloaded) {
                enqueueDownload(buildImageRequest(entry));
            } else {
                enqueueDownload(buildVideoRequest(entry));
            }
        }
    }

    /**
     * Local types send the file straight to a fixed package, with type 1 getting one package and
     * type 3 another. The MIME type comes from a ".pdf" suffix check, then the MediaUtils video,
     * image and audio tests. A file matching none of them starts nothing. Other types download the
     * entry with shareToAnyApp false, so the completed download is sent to a fixed package.
     */
    public void repostStatus(View view) {
        int type = this.mediaType;

        if (type == 1 || type == 3) {
            String path = ((MediaPagerAdapter) this.viewPager.getAdapter()).files.get(this.position).file.getPath();
            Intent shareIntent = new Intent(Intent.ACTION_SEND, Uri.parse(path));
            File file = new File(Uri.parse(path).getPath());
            Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file) : Uri.fromFile(file);

            if (!path.endsWith(".pdf")) {
                if (MediaUtils.isVideo(path)) {
                    shareIntent.setDataAndType(fileUri, "video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // The read grant lets the receiving app open the content URI; setFlags
                    // replaces any flags set earlier on this intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The read grant lets the receiver read the content URI.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (type == 1) {
                        shareIntent.setPackage("com.whatsapp");
                    } else {
                        shareIntent.setPackage("com.whatsapp.w4b");
                    }
                    this.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                } else if (MediaUtils.isImage(path)) {
                    shareIntent.setDataAndType(fileUri, "image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (type == 1) {
                        shareIntent.setPackage("com.whatsapp");
                    } else {
                        shareIntent.setPackage("com.whatsapp.w4b");
                    }
                    this.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                } else if (MediaUtils.isAudio(path)) {
                    shareIntent.setDataAndType(fileUri, "audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (type == 1) {
                        shareIntent.setPackage("com.whatsapp");
                    } else {
                        shareIntent.setPackage("com.whatsapp.w4b");
                    }
                    this.startActivity(Intent.createChooser(shareIntent, "Share Audio using"));
                }
            } else {

                shareIntent.setDataAndType(fileUri, "application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                if (type == 1) {
                    shareIntent.setPackage("com.whatsapp");
                } else {
                    shareIntent.setPackage("com.whatsapp.w4b");
                }
                this.startActivity(Intent.createChooser(shareIntent, "Share PDF using"));
            }
        } else {
            // False makes onCompleted bind the share intent to a single package instead of letting
            // any app receive it.
            this.shareToAnyApp = false;
            StatusEntry entry = ((MediaPagerAdapter) this.viewPager.getAdapter()).entries.get(this.position);
            if (!entry.downloaded) {
                enqueueDownload(buildImageRequest(entry));
            } else {
                enqueueDownload(buildVideoRequest(entry));
            }
        }
    }

    /**
     * The save returns early after asking for permissions, so the user has to tap again once they
     * are granted. The MIME type given to the scanner is decided only by the ".mp4" suffix, so any
     * other saved file is scanned as image/jpeg.
     */
    public void saveStatus(MediaFile file) {
        if (!hasPermissions(this, permissions)) {
            askPermissions();
            return;
        }
        try {
            this.savedFile = this.fileMover.save(file);
            if (this.savedFile.url.endsWith(".mp4")) {
                MediaScannerConnection.scanFile(this, new String[]{this.savedFile.url}, new String[]{"video/mp4"}, null);
            } else {
                MediaScannerConnection.scanFile(this, new String[]{this.savedFile.url}, new String[]{"image/jpeg"}, null);
            }
            DownloadsFragment fragment = DownloadsFragment.instance;
            if (fragment != null) {
                fragment.loadFiles();
            }
            Toast.makeText(this, "Status Saved!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {


            Toast.makeText(this, "Unable to save status , try to change download location in settings!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Uses entry.id, not entry.url, as the download URL and gives the file a new name with ".jpg".
     * It is chosen when entry.downloaded is false.
     */
    public final DownloadData buildImageRequest(StatusEntry entry) {
        DownloadData data = new DownloadData();
        data.url = entry.id;
        data.fileName = FileUtils.newFileName();
        data.extension = ".jpg";
        return data;
    }

    /**
     * Uses entry.url with ".mp4" and is chosen when entry.downloaded is true.
     */
    public final DownloadData buildVideoRequest(StatusEntry entry) {
        DownloadData data = new DownloadData();
        data.url = entry.url;
        data.fileName = FileUtils.newFileName();
        data.extension = ".mp4";
        return data;
    }

    /**
     * The target path is the temp dir, a slash, then name and extension. For example, temp dir
     * "/t", name "a" and ".jpg" give "/t/a.jpg". The success callback is empty because onAdded
     * already shows progress. A failed enqueue never reaches the listener, so the progress layout
     * is hidden here.
     */
    public final void enqueueDownload(DownloadData data) {
        StringBuilder path = new StringBuilder();
        path.append(Global.getInstance().getTempDir());
        path.append("/");
        path.append(data.fileName);
        // the extension already starts with a dot
        path.append(data.extension);
        Request request = new Request(data.url, path.toString());
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        this.fetch.enqueue(request, enqueued -> {
        }, error -> {
            this.progressLayout.setVisibility(View.GONE);
        });
    }

    /**
     * onAdded shows the progress layout, onError and onCompleted hide it, and onCompleted also
     * hands the finished file to another app. The remaining callbacks do nothing.
     */
    public final FetchListener downloadListener = new AbstractFetchListener() {
        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onCompleted(Download download) {
            progressLayout.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method disableDeathOnFileUriExposure = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    disableDeathOnFileUriExposure.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String destinationFilePath = download.getFile();
            Intent shareIntent = new Intent(Intent.ACTION_SEND, download.getFileUri());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type is chosen from the file name. A file that is neither video nor image is
            // sent with no type and no stream.
            if (MediaUtils.isVideo(destinationFilePath)) {
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + destinationFilePath));
                // When the download came from repost, the intent is bound to one fixed package. If
                // that app is missing, startActivity throws and the catch below shows the install
                // hint.
                if (!shareToAnyApp) {
                    shareIntent.setPackage("com.instagram.android");
                }
            } else if (MediaUtils.isImage(destinationFilePath)) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + destinationFilePath));
                if (!shareToAnyApp) {
                    shareIntent.setPackage("com.instagram.android");
                }
            }

            // No chooser is used here, so with shareToAnyApp true the system picks or asks for the
            // receiving app directly.
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(viewpagerActivigty.this, "Please install instagram to repost!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResumed(Download download) {

        }

        @Override
        public void onWaitingNetwork(Download download) {

        }

        @Override
        public void onCancelled(Download download) {

        }

        @Override
        public void onPaused(Download download) {

        }


        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {

        }


        @Override
        public void onAdded(Download download) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Download download, long eta, long speed) {

        }

        @Override
        public void onRemoved(Download download) {

        }


    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() may be null, so hide() is called only when it returns something.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }




        setContentView(R.layout.activity_medium);
        this.viewPager = findViewById(R.id.view_pager);
        kx1.C0("aa3n1nkrfh910lo");
        this.counterText = findViewById(R.id.tv);
        this.fileMover = new FileMover(this);
        this.backArrow = findViewById(R.id.backArrow);
        this.backArrow.setOnClickListener((View view) -> {
            finish();
        });
        LinearLayout saveButton = findViewById(R.id.download);
        LinearLayout shareButton = findViewById(R.id.share);
        LinearLayout repostButton = findViewById(R.id.repost);
        ImageView repostIcon = findViewById(R.id.ivrepost);
        this.progressLayout = findViewById(R.id.llprgs);
        Context appContext = getApplicationContext();
        // The "viewpageractivity" namespace keeps this Fetch store apart from others. The config
        // allows at most two concurrent downloads and reports progress every 2000 ms. The OkHttp
        // downloader runs in PARALLEL mode.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(appContext)
                .setNamespace("viewpageractivity")
                .setDownloadConcurrentLimit(2)
                .setProgressReportingInterval(2000L)
                .enableLogging(false)
                .setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL))
                .build();
        // The listener is attached right after the instance is obtained and removed in onDestroy,
        // so callbacks stop once the activity is gone.
        this.fetch = Fetch.Impl.getInstance(fetchConfiguration);
        this.fetch.addListener(this.downloadListener);

        // Type 1 shows StatusActivity's interstitial and then saves, while type 3 saves without an
        // ad. Other types start a DownloadManager download chosen by the same downloaded flag as
        // share and repost.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (viewpagerActivigty.this.mediaType == 1) {

                    StatusActivity.interstitialAd.show();

                    ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).getItem(viewpagerActivigty.this.position);

                    viewpagerActivigty.this.saveStatus(((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).files.get(viewpagerActivigty.this.position));
                } else if (viewpagerActivigty.this.mediaType == 3) {
                    ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).getItem(viewpagerActivigty.this.position);
                    viewpagerActivigty.this.saveStatus(((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).files.get(viewpagerActivigty.this.position));
                } else {
                    StatusEntry entry = ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).entries.get(viewpagerActivigty.this.position);
                    if (!entry.downloaded) {
                        new DownloadManager(viewpagerActivigty.this, viewpagerActivigty.this.buildImageRequest(entry));
                    } else {
                        new DownloadManager(viewpagerActivigty.this, viewpagerActivigty.this.buildVideoRequest(entry));
                    }
                    // The toast uses the Global instance as its context.
                    Toast.makeText(Global.getInstance(), "Download started ...", Toast.LENGTH_LONG).show();
                }
            }
        });
        shareButton.setOnClickListener(this::shareStatus);
        repostButton.setOnClickListener(this::repostStatus);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys default to type -1 and position 0.
            this.mediaType = extras.getInt("type", -1);
            this.position = extras.getInt("pos", 0);
            int type = this.mediaType;
            if (type == 1 || type == 3) {

                Type token = new SavedMediaListType(this).getType();
                Gson parser = new Gson();
                // Gson returns null for the empty default string, so a missing "status" key leaves
                // the list null.
                this.statuses = parser.fromJson(extras.getString("status", ""), token);
            } else if (type == 2) {

                Type storyToken = new SavedStatusListType(this).getType();
                Gson storyParser = new Gson();
                this.stories = storyParser.fromJson(extras.getString("story", ""), storyToken);
            }
        }

        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(2);
        // Both lists are passed, and at least one of them is null; the adapter picks the list by
        // mediaType.
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this, this.mediaType, this.statuses, this.stories, getSupportFragmentManager());
        // Skips adapter setup when the activity was already destroyed during creation.
        if (!isDestroyed()) {
            this.viewPager.setAdapter(pagerAdapter);
            this.viewPager.setCurrentItem(this.position);
            // The counter is one-based: position 0 of 5 pages shows "1/5".
            this.counterText.setText((this.position + 1) + "/" + this.viewPager.getAdapter().getCount());
            this.viewPager.addOnPageChangeListener(new ViewPagerPageListener(this));
        }


        // The repost icon matches the target: type 2, type 3, and all other types each get their
        // own drawable.
        if (this.mediaType == 2) {
            repostIcon.setImageDrawable(getResources().getDrawable(R.drawable.insta));
        } else if (this.mediaType == 3) {
            repostIcon.setImageDrawable(getResources().getDrawable(R.drawable.whb));
        } else {
            repostIcon.setImageDrawable(getResources().getDrawable(R.drawable.go_whatsapp));

        }

    }




    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops later download callbacks from touching this
        // activity's views.
        this.fetch.removeListener(this.downloadListener);
        super.onDestroy();
    }
}
