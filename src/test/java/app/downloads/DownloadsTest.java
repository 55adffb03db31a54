package app.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LocalServer.waitFor;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import app.ads.DownloadManager;
import app.fragments.DownloadsFragment;
import app.fragments.QueueFragment;
import app.model.DownloadData;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private LocalServer server;
    private HomeActivity home;

    @Before
    public void openMyFiles() throws Exception {
        server = new LocalServer();
        new File(android.os.Environment.getExternalStorageDirectory(), "Download").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.myfiles).performClick();
        waitFor(() -> QueueFragment.current != null && DownloadsFragment.instance != null);
    }

    @After
    public void close() {
        server.close();
    }

    private static DownloadData item(String url, String name, String extension) {
        DownloadData item = new DownloadData();
        item.url = url;
        item.fileName = name;
        item.extension = extension;
        return item;
    }

    /** The row of a list whose title reads title, or null. */
    private static View row(RecyclerView list, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets a layout pass run
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.title_invideoinmyfilescard))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadLandsInDownloadFolderAndIsListedWithCompletedNotification() throws Exception {
        byte[] body = new byte[40000];
        new Random(1).nextBytes(body);
        server.bodies.put("/clip.mp4", body);

        new DownloadManager(home, item(server.url("/clip.mp4"), "clip", ".mp4"));
        assertTrue(waitFor(() -> row(QueueFragment.current.recyclerView, "clip.mp4") != null));
        assertTrue(waitFor(() -> row(DownloadsFragment.instance.recyclerView, "clip.mp4") != null));

        File saved = new File(Global.getInstance().getDownloadDir(), "clip.mp4");
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        waitFor(() -> row(QueueFragment.current.recyclerView, "clip.mp4") == null);
        View r = row(QueueFragment.current.recyclerView, "clip.mp4");
        System.err.println("DBG " + (r == null ? null : text(r, R.id.video_size_invideoinmyfilescard)) + " items=" + QueueFragment.current.listAdapter.items.size() + " " + (QueueFragment.current.listAdapter == QueueFragment.current.recyclerView.getAdapter()));
        assertNull(r);
        Notification done = null;
        for (Notification n : shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.contentIntent != null) done = n;
        }
        assertEquals(saved.getPath(), shadowOf(done.contentIntent).getSavedIntent().getData().getPath());
        View shown = done.contentView.apply(home, new FrameLayout(home));
        assertEquals("Completed, click to play", text(shown, R.id.downloadSpeed));
    }
}
