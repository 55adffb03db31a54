package app.ads;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;

import k.d.b.c.g.a.kx1;
import k.g.a.a;
import k.g.a.b;
import k.g.a.k_2;
import k.g.a.n_2;
import k.g.a.o_2;
import k.g.a.p_2;
import k.g.a.q_2;
import k.g.a.s_2;
import k.g.b.j_2;
import k.h.b.v;

import app.fragments.DownloadsFragment;
import app.fragments.QueueFragment;
import app.model.DownloadData;

/**
 * Enqueues downloads and passes progress to QueueFragment.current. Finished files are moved into
 * the download folder. Each download keeps one custom-layout notification keyed by its id.
 */
public class DownloadManager {

    @SuppressLint("StaticFieldLeak")
    public final Context context;
    /**
     * Every callback re-reads QueueFragment.current, so updates reach whichever fragment is
     * current at that moment, or nowhere when it is null.
     */
    public final k_2 fetchListener = new a() {
        @Override
        public void g(b download) {
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }

        @Override
        public void i(b download) {
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }


        }

        @Override
        public void q(b download) {
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }

        @Override
        public void c(b download, k.g.a.d error, Throwable throwable) {
            // the row shows the failed state, whose button retries
            g(download);

        }

        @Override
        public void l(b download) {

        }

        @Override
        public void y(b download, boolean expectedFileSize) {
            // y(...) always builds a fresh notification for the download.
            showNotification(DownloadManager.this, download, downloadInfo);
        }

        @Override
        public void x(b download) {
            // move the finished file from the temp folder into the download folder
            File file = new File(download.getFile());
            // The target is the temp file's name placed in getDownloadDir(). path below rebuilds
            // the same string for the media scan. A file that cannot be moved stays in the temp folder.
            if (!fileMover.moveFile(file, new File(Global.getInstance().getDownloadDir()))) {
                Toast.makeText(context, "File cannot moved!", Toast.LENGTH_SHORT).show();
                return;
            }
            String path = Global.getInstance().getDownloadDir() + "/" + new File(download.getFile()).getName();
            // Only a .mp4 suffix is scanned as video/mp4. Every other file is scanned as
            // image/jpeg.
            if (path.endsWith(".mp4")) {
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);

            } else {
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
            }
            queueFragment = QueueFragment.current;
            downloadsFragment = DownloadsFragment.instance;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);
            }
            if (downloadsFragment!=null) {
                downloadsFragment.loadFiles();
            }
                // If a notification already exists, it switches to its completed form. If none was
                // shown yet, a new one is built instead.
                if (null != notificationView) {

                    updateCompleted(download);
                } else {
                    showNotification(DownloadManager.this, download, downloadInfo);

                }

                fetch.b(download.getId());

        }

        @Override
        public void b(b download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            // A null notificationView means this download has no notification yet, so one is
            // created.
            if (null != notificationView) {


                if (download.k() == s_2.COMPLETED) {
                    updateCompleted(download);
                } else {
                    // The bar's max is 100, so the value from l0() is drawn out of 100. For
                    // example, 42 fills 42/100.
                    notificationView.setProgressBar(R.id.progressBar, 100, download.l0(), false);
                    // Speed text is written only when w() is above -1.
                    if (download.w() > -1) {
                        notificationView.setTextViewText(R.id.downloadSpeed, v.P(context, download.k1()));
                    }

                    notificationView.setTextViewText(R.id.downloadRemaining, v.X(download.S()) + "/" + v.X(download.getTotal()));

                    // The download id doubles as the notification id, so each download updates its
                    // own notification.
                    notificationManager.notify(download.getId(), notificationBuilder.build());
                }

            }
            else {
                showNotification(DownloadManager.this, download, downloadInfo);

            }
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }
        @Override
        public void m(b download) {}

        @Override
        public void o(b download) {}
    };
    /** One queue, and one fetchListener on it, for all managers. */
    public static k.g.a.e fetch;
    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;
    public DownloadsFragment downloadsFragment;
    public QueueFragment queueFragment;
    public DownloadData downloadInfo;
    public FileMover fileMover;
    public RemoteViews notificationView;

    /**
     * Builds the queue and registers fetchListener right after creation, so every queue event
     * reaches it. Logging is disabled in both branches.
     */
    public final void initFetch(Context context) {
        Context applicationContext = context.getApplicationContext();
        k.g.b.e<?, ?> defaultDownloader = k.g.a.z.b.h;
        n_2 networkType = n_2.GLOBAL_OFF;
        k.g.b.q_2 logger = k.g.a.z.b.j;
        j_2 fileServerDownloader = k.g.a.z.b.i;
        String tempDir = kx1.T(applicationContext);
        k.g.b.b storageResolver = new k.g.b.b(applicationContext, tempDir);
        p_2 prioritySort = k.g.a.z.b.f;
        k.g.b.e.a downloaderType = k.g.b.e.a.PARALLEL;
        k.g.c.a downloader = new k.g.c.a(downloaderType);
        // The literal is non-empty, so the namespace is always "DownloadListActivity".
        String namespace = "DownloadListActivity".length() == 0 ? "LibGlobalFetchLib" : "DownloadListActivity";
        // the default logger's "fetch2" name is replaced by the namespace
        if (logger instanceof k.g.b.h) {
            logger.setEnabled(false);
            k.g.b.h defaultLogger = (k.g.b.h) logger;
            if ("fetch2".equals(defaultLogger.b)) {
                defaultLogger.b = namespace;
            }
        } else {
            logger.setEnabled(false);
        }
        k.g.a.f configuration = new k.g.a.f(applicationContext, namespace, 2, 2000L, false, downloader, networkType, logger, true, true,
                fileServerDownloader, false, true, storageResolver, null, null, null, prioritySort, null, 300000L, true, -1, true, null);
        fetch = k.g.a.e.a_4.a(configuration);
        ((k.g.a.v.c) fetch).g(fetchListener);
    }

    /**
     * Enqueues one download into the temp folder as fileName + extension (the extension carries its
     * dot). For example, "clip" and ".mp4" give getTempDir() + "/clip.mp4". On success the queue
     * fragment reloads. On error the error text is shown as a toast.
     */
    public DownloadManager(Context activity, DownloadData item) {
        context = activity;

        downloadInfo = item;

        fileMover = new FileMover(activity);

        if (fetch == null) {
            initFetch(activity);
        }


        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(activity, null);

        final q_2 request = new q_2(downloadInfo.url, Global.getInstance().getTempDir() + "/" + downloadInfo.fileName + downloadInfo.extension);
        // This request uses HIGH priority and network type ALL, while the queue was configured
        // with GLOBAL_OFF.
        request.b(o_2.HIGH);
        request.a(n_2.ALL);
        request.h = -1246295935;
        fetch.e(request, this::onEnqueueSuccess, error -> Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show());

    }

    /**
     * This constructor enqueues nothing. fetch is built by the first manager only. notificationBuilder
     * has no initializer and is still null here, so its check always passes.
     */
    public DownloadManager(Context activity) {
        context = activity;
        if (fetch == null) {
            initFetch(activity);
        }

        if (notificationBuilder == null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(activity, null);
        }

        fileMover = new FileMover(activity);
    }

    /**
     * Replaces self.notificationView and self.notificationBuilder with new ones for this download.
     * Later progress and completion updates edit these.
     */
    public static void showNotification( DownloadManager self, b download, DownloadData downloadInfo) {
        self.notificationView = new RemoteViews(self.context.getPackageName(), R.layout.custom_notification);
        self.notificationView.setProgressBar(R.id.progressBar, 100, download.l0(), false);
        self.notificationView.setTextViewText(R.id.notificationTitle, new File(download.getFile()).getName());


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(self.context, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(32768);
        }
        notificationBuilder.setSmallIcon(R.drawable.logo_new);
        notificationBuilder.setContent(self.notificationView);
        // Not ongoing, auto-cancel, alert only once and no sound, so frequent progress updates
        // stay quiet.
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setSound(null);

        notificationBuilder.setOnlyAlertOnce(true);


        self.notificationBuilder = notificationBuilder;

        // On Android O and later, a channel is created under the resource id. Its display name is
        // the download's file path, and its sound is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = self.context.getString(R.string.default_notification_channel_id);


            NotificationChannel notificationChannel = new NotificationChannel(channelId, download.getFile(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);

            self.notificationManager.createNotificationChannel(notificationChannel);

            self.notificationBuilder.setChannelId(channelId);
        }

        self.notificationManager.notify(download.getId(), self.notificationBuilder.build());
    }

    public final void updateCompleted(b download) {
        notificationView.setProgressBar(R.id.progressBar, 100, 100, false);
        notificationView.setViewVisibility(R.id.progressBar, View.GONE);
        notificationView.setTextViewText(R.id.downloadRemaining, "");
        Intent intent = null;
        if (download.getFile().endsWith(".mp4")) {
            notificationView.setTextViewText(R.id.downloadSpeed, "Completed, click to play");
            String path = Global.getInstance().getDownloadDir() + "/" + new File(download.getFile()).getName();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // a file uri may leave the app, as for images below
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
        } else {
            notificationView.setTextViewText(R.id.downloadSpeed, "Completed, click to view");
            String path = Global.getInstance().getDownloadDir() + "/" + new File(download.getFile()).getName();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pending);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(download.getId(), notificationBuilder.build());


    }



    /**
     * Called after a successful enqueue. Reloads QueueFragment.current when one exists.
     */
    public void onEnqueueSuccess(q_2 request) {
        queueFragment = QueueFragment.current;
        if (queueFragment != null)
            queueFragment.loadFiles();
    }

}
