/*
 * Runs one shared Fetch queue that downloads files into a temp folder. When a download finishes,
 * the file is moved into the download folder, the media scanner indexes it, and the queue and
 * downloads screens refresh. Each manager owns a RemoteViews notification. fetchListener builds it
 * through showNotification when an event finds none, updates the progress bar on later events, and
 * then switches it to a tap-to-open state with updateCompleted. The static fetch is created by
 * whichever constructor runs first, and events are handled with the notification fields of the
 * manager that created it.
 */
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

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;
import common.utils.MediaUtils;

import app.fragments.DownloadsFragment;
import app.fragments.QueueFragment;
import app.model.DownloadData;

public class DownloadManager {

    /**
     * Used for toasts, media scans and notifications. The two-argument constructor stores the
     * caller's object as given, not the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    /**
     * Handles every queue event. Each handler re-reads the static fragment reference instead of
     * caching it, so an update only reaches the screen that is showing at that moment and is
     * dropped when none is.
     */
    public final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onPaused(Download download) {
            // QueueFragment.current can be null, or can lack an adapter, while the queue screen is
            // not shown, hence the double check.
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }

        @Override
        public void onResumed(Download download) {
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }


        }

        @Override
        public void onCancelled(Download download) {
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            // the row shows the failed state, whose button retries
            onPaused(download);

        }

        // Left empty, so nothing changes on screen while a request waits for a network.
        @Override
        public void onWaitingNetwork(Download download) {

        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            // onQueued(...) always builds a fresh notification for the download.
            showNotification(DownloadManager.this, download, downloadInfo);
        }

        @Override
        public void onCompleted(Download download) {
            // move the finished file from the temp folder into the download folder
            File file = new File(download.getFile());
            // The target is the temp file's name placed in getDownloadDir(). path below rebuilds
            // the same string for the media scan. A file that cannot be moved stays in the temp folder.
            if (!fileMover.moveFile(file, new File(Global.getInstance().getDownloadDir()))) {
                Toast.makeText(context, "File cannot moved!", Toast.LENGTH_SHORT).show();
                // Returning here leaves the queue row, the notification and the queue record as
                // they were.
                return;
            }
            String path = Global.getInstance().getDownloadDir() + "/" + new File(download.getFile()).getName();
            // Only an .mp4 suffix counts as video. Any other name, such as clip.png, is scanned
            // with the image/jpeg type.
            if (path.endsWith(".mp4")) {
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);

            } else {
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
            }
            queueFragment = QueueFragment.current;
            // This static reference is null when the downloads screen does not exist, and then the
            // file list is not reloaded.
            downloadsFragment = DownloadsFragment.instance;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);
            }
            if (downloadsFragment!=null) {
                downloadsFragment.loadFiles();
            }
                // If no progress event has run yet, there is no view, so a progress-style
                // notification is posted instead of the completed layout.
                if (null != notificationView) {

                    updateCompleted(download);
                } else {
                    showNotification(DownloadManager.this, download, downloadInfo);

                }

                // remove drops the finished item from the queue's records, so it leaves the queue
                // list. Fetch's remove does not delete the file, which has already been moved.
                fetch.remove(download.getId());

        }

        // Arrives about every 2000 ms per download, the reporting interval set in initFetch.
        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            if (null != notificationView) {


                // A progress call can carry COMPLETED status. It then gets the completed layout
                // rather than a full bar.
                if (download.getStatus() == Status.COMPLETED) {
                    updateCompleted(download);
                } else {
                    // The bar's max is 100, so the value from getProgress() is drawn out of 100.
                    // For example, 42 fills 42/100.
                    notificationView.setProgressBar(R.id.progressBar, 100, download.getProgress(), false);
                    // Speed text is written only when getEtaInMilliSeconds() is above -1.
                    if (download.getEtaInMilliSeconds() > -1) {
                        notificationView.setTextViewText(R.id.downloadSpeed, MediaUtils.formatSpeed(context, download.getDownloadedBytesPerSecond()));
                    }

                    notificationView.setTextViewText(R.id.downloadRemaining, MediaUtils.formatSize(download.getDownloaded()) + "/" + MediaUtils.formatSize(download.getTotal()));

                    // Posting again under the same download id replaces the earlier notification.
                    // setOnlyAlertOnce in showNotification keeps these repeats silent.
                    notificationManager.notify(download.getId(), notificationBuilder.build());
                }

            }
            else {
                // The first progress event without a view creates the notification, and the
                // following events update it.
                showNotification(DownloadManager.this, download, downloadInfo);

            }
            queueFragment = QueueFragment.current;
            if (queueFragment != null && queueFragment.listAdapter != null) {
                queueFragment.listAdapter.updateDownload(download);

            }
        }
        @Override
        public void onAdded(Download download) {}

        @Override
        public void onRemoved(Download download) {}
    };
    /** One queue, and one fetchListener on it, for all managers. */
    public static Fetch fetch;
    /**
     * Replaced by showNotification each time a notification is built. onProgress and
     * updateCompleted post from whichever builder is current.
     */
    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;
    public DownloadsFragment downloadsFragment;
    public QueueFragment queueFragment;
    public DownloadData downloadInfo;
    public FileMover fileMover;
    /**
     * Null until showNotification runs. onProgress and onCompleted test it to choose between
     * updating and creating a notification.
     */
    public RemoteViews notificationView;

    /**
     * Builds the queue and registers fetchListener right after creation, so every queue event
     * reaches it. Logging is disabled.
     */
    public final void initFetch(Context context) {
        // fetch is static and outlives any screen, so it is built on the application context.
        Context applicationContext = context.getApplicationContext();
        // At most two downloads run at once, and progress is reported every 2000 ms. The namespace
        // keeps this queue's records apart from other Fetch instances.
        FetchConfiguration configuration = new FetchConfiguration.Builder(applicationContext)
                .setNamespace("DownloadListActivity")
                .setDownloadConcurrentLimit(2)
                .setProgressReportingInterval(2000L)
                .enableLogging(false)
                .setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL))
                .build();
        fetch = Fetch.Impl.getInstance(configuration);
        fetch.addListener(fetchListener);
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

        // fetch is static, so only the first manager in the process creates it and registers its
        // own listener. Later managers enqueue into that same queue.
        if (fetch == null) {
            initFetch(activity);
        }


        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No channel id is given here. showNotification sets the channel on Android O and above.
        notificationBuilder = new NotificationCompat.Builder(activity, null);

        final Request request = new Request(downloadInfo.url, Global.getInstance().getTempDir() + "/" + downloadInfo.fileName + downloadInfo.extension);
        // This request uses HIGH priority and network type ALL, while the queue keeps its default
        // global network type, GLOBAL_OFF.
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // Every request gets the same fixed group id.
        request.setGroupId(-1246295935);
        // enqueue returns at once. onEnqueueSuccess runs later through the method reference, and
        // the error lambda turns the Error into its string for the toast.
        fetch.enqueue(request, this::onEnqueueSuccess, error -> Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show());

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

        // The registered listener moves finished files through fileMover, so this constructor
        // needs it too.
        fileMover = new FileMover(activity);
    }

    /**
     * Replaces self's notificationView and notificationBuilder with new ones and posts them under
     * the download id. A second call for the same download resets the layout, with the title set
     * to the file's name and the bar set to the current progress.
     */
    public static void showNotification( DownloadManager self, Download download, DownloadData downloadInfo) {
        self.notificationView = new RemoteViews(self.context.getPackageName(), R.layout.custom_notification);
        self.notificationView.setProgressBar(R.id.progressBar, 100, download.getProgress(), false);
        self.notificationView.setTextViewText(R.id.notificationTitle, new File(download.getFile()).getName());


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(self.context, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(32768);
        }
        notificationBuilder.setSmallIcon(R.drawable.logo_new);
        notificationBuilder.setContent(self.notificationView);
        // Not ongoing and auto-cancelling, so the user can swipe it away even while a download
        // runs.
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setSound(null);

        // Keeps the repeated notify calls from onProgress silent after the first alert.
        notificationBuilder.setOnlyAlertOnce(true);


        self.notificationBuilder = notificationBuilder;

        // Channels exist only from Android O. Creating a channel with an id that already exists
        // updates it instead of adding another. Here the channel name is the download's file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = self.context.getString(R.string.default_notification_channel_id);


            NotificationChannel notificationChannel = new NotificationChannel(channelId, download.getFile(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);

            self.notificationManager.createNotificationChannel(notificationChannel);

            self.notificationBuilder.setChannelId(channelId);
        }

        self.notificationManager.notify(download.getId(), self.notificationBuilder.build());
    }

    /**
     * Needs notificationView and notificationBuilder from an earlier showNotification, which is
     * why callers check notificationView first. The intent points at the file in the download
     * folder, where onCompleted moved it.
     */
    public final void updateCompleted(Download download) {
        notificationView.setProgressBar(R.id.progressBar, 100, 100, false);
        notificationView.setViewVisibility(R.id.progressBar, View.GONE);
        notificationView.setTextViewText(R.id.downloadRemaining, "");
        Intent intent = null;
        if (download.getFile().endsWith(".mp4")) {
            notificationView.setTextViewText(R.id.downloadSpeed, "Completed, click to play");
            String path = Global.getInstance().getDownloadDir() + "/" + new File(download.getFile()).getName();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // a file uri may leave the app, as for images below
            // setDataAndType on the next line replaces the data from Uri.parse(path) with a file
            // URI.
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
        // FLAG_UPDATE_CURRENT updates a matching existing PendingIntent in place instead of
        // creating another.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pending);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(download.getId(), notificationBuilder.build());


    }



    /**
     * Reloads the queue list so that the new request appears. Nothing happens when no queue screen
     * is showing.
     */
    public void onEnqueueSuccess(Request request) {
        queueFragment = QueueFragment.current;
        if (queueFragment != null)
            queueFragment.loadFiles();
    }

}
