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
import k.g.a.d;
import k.g.a.e;
import k.g.a.k_2;
import k.g.a.n_2;
import k.g.a.o_2;
import k.g.a.p_2;
import k.g.a.q_2;
import k.g.a.v.c;
import k.g.b.h;
import k.g.b.j_2;
import k.h.b.v;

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

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager over saved statuses (types 1 and 3, image items) or stories (type 2, video items), with
 * save, share and repost actions.
 */
public class viewpagerActivigty extends BaseActivity {
    public e fetch;
    public int mediaType;
    public int position = 0;
    public boolean saveOnly;
    public FileMover fileMover;
    public MediaRecord savedFile;
    public ViewPager viewPager;
    public TextView counterText;
    public ImageView backArrow;
    public LinearLayout progressLayout;
    public ArrayList<MediaFile> statuses = null;
    public ArrayList<StatusEntry> stories = null;

    /**
     * Types 1 and 3 share the local file. Other types download first, and the fetch listener
     * shares when the download completes.
     */
    public void shareStatus(View view) {
        int type = this.mediaType;
        if (type == 1 || type == 3) {
            v.h0(((MediaPagerAdapter) this.viewPager.getAdapter()).imageItems.get(this.position).file.getPath(), this);
        } else {
            // Read by the completion listener: true leaves the share sheet open to any app instead
            // of pinning a package.
            this.saveOnly = true;
            StatusEntry entry = ((MediaPagerAdapter) this.viewPager.getAdapter()).videoItems.get(this.position);
            // An entry not yet downloaded is fetched from its id as a .jpg. Otherwise its url is
            // fetched as an .mp4.
            if (!entry.downloaded) {
                enqueueDownload(buildImageRequest(entry));
            } else {
                enqueueDownload(buildVideoRequest(entry));
            }
        }
    }

    /**
     * Local files (types 1 and 3) go straight to the package chosen by type. Other types download
     * first and are reposted from the listener.
     */
    public void repostStatus(View view) {
        int type = this.mediaType;

        if (type == 1 || type == 3) {
            String path = ((MediaPagerAdapter) this.viewPager.getAdapter()).imageItems.get(this.position).file.getPath();
            Intent shareIntent = new Intent("android.intent.action.SEND", Uri.parse(path));
            File file = new File(Uri.parse(path).getPath());
            Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file) : Uri.fromFile(file);

            // ".pdf" is checked before the media tests. A path that is none of pdf, video, image
            // or audio starts no activity.
            if (!path.endsWith(".pdf")) {
                if (v.d0(path)) {
                    shareIntent.setDataAndType(photoURI, "video/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The read grant lets the receiver read the content URI.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Type 1 targets one package; every other type reaching here (type 3) targets
                    // the other.
                    if (type == 1) {
                        shareIntent.setPackage("com.whatsapp");
                    } else {
                        shareIntent.setPackage("com.whatsapp.w4b");
                    }
                    this.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                } else if (v.a0(path)) {
                    shareIntent.setDataAndType(photoURI, "image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (type == 1) {
                        shareIntent.setPackage("com.whatsapp");
                    } else {
                        shareIntent.setPackage("com.whatsapp.w4b");
                    }
                    this.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                } else if (v.Z(path)) {
                    shareIntent.setDataAndType(photoURI, "audio/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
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

                shareIntent.setDataAndType(photoURI, "application/pdf");
                shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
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
            // False makes the completion listener restrict the share to a single package.
            this.saveOnly = false;
            StatusEntry status = ((MediaPagerAdapter) this.viewPager.getAdapter()).videoItems.get(this.position);
            if (!status.downloaded) {
                enqueueDownload(buildImageRequest(status));
            } else {
                enqueueDownload(buildVideoRequest(status));
            }
        }
    }

    /**
     * Without permission it only asks and returns, so the user has to tap save again.
     */
    public void saveStatus(MediaFile file) {
        if (!hasPermissions(this, permissions)) {
            askPermissions();
            return;
        }
        try {
            this.savedFile = this.fileMover.save(file);
            // The MIME type is chosen by extension alone: ".mp4" scans as video/mp4, anything else
            // as image/jpeg.
            if (this.savedFile.url.endsWith(".mp4")) {
                MediaScannerConnection.scanFile(this, new String[]{this.savedFile.url}, new String[]{"video/mp4"}, null);
            } else {
                MediaScannerConnection.scanFile(this, new String[]{this.savedFile.url}, new String[]{"image/jpeg"}, null);
            }
            // The downloads list is refreshed only while a fragment instance exists.
            DownloadsFragment fragment = DownloadsFragment.instance;
            if (fragment != null) {
                fragment.loadFiles();
            }
            Toast.makeText(this, "Status Saved!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {


            // On IOException nothing is scanned and the list is not refreshed.
            Toast.makeText(this, "Unable to save status , try to change download location in settings!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The entry's id, not its url, serves as the download address here.
     */
    public final DownloadData buildImageRequest(StatusEntry entry) {
        DownloadData data = new DownloadData();
        data.url = entry.id;
        data.fileName = FileUtils.newFileName();
        data.extension = ".jpg";
        return data;
    }

    public final DownloadData buildVideoRequest(StatusEntry entry) {
        DownloadData data = new DownloadData();
        data.url = entry.url;
        data.fileName = FileUtils.newFileName();
        data.extension = ".mp4";
        return data;
    }

    /**
     * Target path is temp dir + "/" + name + extension, e.g. "/tmp" and "a1" with ".mp4" give
     * "/tmp/a1.mp4".
     */
    public final void enqueueDownload(DownloadData result) {
        StringBuilder path = new StringBuilder();
        path.append(Global.getInstance().getTempDir());
        path.append("/");
        path.append(result.fileName);
        // the extension already starts with a dot
        path.append(result.extension);
        q_2 request = new q_2(result.url, path.toString());
        request.b(o_2.HIGH);
        request.a(n_2.ALL);
        // Only the error callback hides the progress bar; on success the listener handles it.
        this.fetch.e(request, enqueued -> {
        }, error -> {
            this.progressLayout.setVisibility(View.GONE);
        });
    }

    public final k_2 downloadListener = new k.g.a.a() {
        @Override
        public void c(k.g.a.b download, d error, Throwable throwable) {
            progressLayout.setVisibility(8);
        }

        @Override
        public void x(k.g.a.b download) {
            progressLayout.setVisibility(8);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String destinationFilePath = download.getFile();
            Intent shareIntent = new Intent("android.intent.action.SEND", download.Z0());
            // 1 is FLAG_GRANT_READ_URI_PERMISSION.
            shareIntent.addFlags(1);
            // A file that is neither video nor image is sent with no type and no stream.
            if (v.d0(destinationFilePath)) {
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + destinationFilePath));
                // Share keeps the chooser open to all apps; repost pins the intent to a single
                // package.
                if (!saveOnly) {
                    shareIntent.setPackage("com.instagram.android");
                }
            } else if (v.a0(destinationFilePath)) {
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + destinationFilePath));
                if (!saveOnly) {
                    shareIntent.setPackage("com.instagram.android");
                }
            }

            // Any start failure, such as the pinned package not being installed, becomes a toast
            // rather than a crash.
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(viewpagerActivigty.this, "Please install instagram to repost!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void i(k.g.a.b download) {

        }

        @Override
        public void l(k.g.a.b download) {

        }

        @Override
        public void q(k.g.a.b download) {

        }

        @Override
        public void g(k.g.a.b download) {

        }


        @Override
        public void y(k.g.a.b download, boolean waitingOnNetwork) {

        }


        @Override
        public void m(k.g.a.b download) {
            // Progress is shown here and hidden again on completion or on an enqueue error.
            progressLayout.setVisibility(0);
        }

        @Override
        public void b(k.g.a.b download, long eta, long speed) {

        }

        @Override
        public void o(k.g.a.b download) {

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
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        kx1.C0("aa3n1nkrfh910lo");
        this.counterText = (TextView) findViewById(R.id.tv);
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
        k.g.b.e<?, ?> defaultDownloader = k.g.a.z.b.h;
        n_2 networkType = n_2.GLOBAL_OFF;
        k.g.b.q_2 logger = k.g.a.z.b.j;
        j_2 fileServerDownloader = k.g.a.z.b.i;
        String tempDir = kx1.T(appContext);
        k.g.b.b storageResolver = new k.g.b.b(appContext, tempDir);
        p_2 prioritySort = k.g.a.z.b.f;
        k.g.b.e.a downloaderType = k.g.b.e.a.PARALLEL;
        k.g.c.a httpDownloader = new k.g.c.a(downloaderType);
        // The literal is never empty, so the namespace is always "viewpageractivity".
        String namespace = "viewpageractivity".length() == 0 ? "LibGlobalFetchLib" : "viewpageractivity";
        // the logger keeps its default tag only until a namespace is set
        if (logger instanceof h) {
            // Logging is disabled whichever logger type is supplied.
            logger.setEnabled(false);
            h fetchLogger = (h) logger;
            if (Intrinsics.areEqual(fetchLogger.b, "fetch2")) {
                fetchLogger.b = namespace;
            }
        } else {
            logger.setEnabled(false);
        }
        k.g.a.f fetchConfiguration = new k.g.a.f(appContext, namespace, 2, 2000L, false, httpDownloader, networkType, logger, true, true,
                fileServerDownloader, false, true, storageResolver, null, null, null, prioritySort, null, 300000L, true, -1, true, null);
        this.fetch = e.a_4.a(fetchConfiguration);
        ((c) this.fetch).g(this.downloadListener);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Only type 1 shows the interstitial before saving. Type 3 saves directly.
                if (viewpagerActivigty.this.mediaType == 1) {

                    StatusActivity.interstitialAd.f();

                    ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).getItem(viewpagerActivigty.this.position);

                    viewpagerActivigty.this.saveStatus(((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).imageItems.get(viewpagerActivigty.this.position));
                } else if (viewpagerActivigty.this.mediaType == 3) {
                    ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).getItem(viewpagerActivigty.this.position);
                    viewpagerActivigty.this.saveStatus(((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).imageItems.get(viewpagerActivigty.this.position));
                } else {
                    // Stories are saved through DownloadManager, not the fetch instance, so saving
                    // never triggers a share.
                    StatusEntry entry = ((MediaPagerAdapter) viewpagerActivigty.this.viewPager.getAdapter()).videoItems.get(viewpagerActivigty.this.position);
                    if (!entry.downloaded) {
                        new DownloadManager(viewpagerActivigty.this, viewpagerActivigty.this.buildImageRequest(entry));
                    } else {
                        new DownloadManager(viewpagerActivigty.this, viewpagerActivigty.this.buildVideoRequest(entry));
                    }
                    // Uses the application-wide context from Global rather than this activity.
                    Toast.makeText(Global.getInstance(), "Download started ...", Toast.LENGTH_LONG).show();
                }
            }
        });
        shareButton.setOnClickListener(this::shareStatus);
        repostButton.setOnClickListener(this::repostStatus);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "type" gives -1, which matches no branch, so both lists stay null.
            this.mediaType = extras.getInt("type", -1);
            this.position = extras.getInt("pos", 0);
            int type = this.mediaType;
            if (type == 1 || type == 3) {

                Type token = new SavedMediaListType(this).getType();
                Gson parser = new Gson();
                // A missing extra passes "" to the parser.
                this.statuses = parser.fromJson(extras.getString("status", ""), token);
            } else if (type == 2) {

                Type storyToken = new SavedStatusListType(this).getType();
                Gson storyParser = new Gson();
                this.stories = storyParser.fromJson(extras.getString("story", ""), storyToken);
            }
        }

        this.viewPager.setOffscreenPageLimit(2);
        // Only the list for the current type is filled; the other is passed as null.
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this, this.mediaType, this.statuses, this.stories, getSupportFragmentManager());
        // The adapter is attached only while the activity is still alive.
        if (!isDestroyed()) {
            this.viewPager.setAdapter(pagerAdapter);
            this.viewPager.setCurrentItem(this.position);
            // The counter is 1-based: position 0 of 5 items shows "1/5".
            this.counterText.setText((this.position + 1) + "/" + this.viewPager.getAdapter().getCount());
            this.viewPager.addOnPageChangeListener(new ViewPagerPageListener(this));
        }


        // The repost icon follows the type; any type other than 2 or 3 falls back to the default
        // icon.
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
        ((c) this.fetch).removeListener(this.downloadListener);
        super.onDestroy();
    }
}
