/*
 * Exercises HomeActivity's "My files" tab against a LocalServer. The Progress list is reached
 * through QueueFragment.current and the Downloads list through DownloadsFragment.instance, static
 * handles the fragments set. A download starts by constructing a DownloadManager with a
 * DownloadData whose url points at the server; the tests then poll the lists, reading rows by
 * their title text after idling the main looper, and press row buttons and popup menu items
 * through Robolectric shadows. setUp deletes plain files left in the download folder and a file an
 * earlier move may have put in Movies. The last test builds a DownloadsAdapter on its own to check
 * the text shown for each status and speed.
 */
package app.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LocalServer.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import app.ads.DownloadManager;
import app.fragments.DownloadsFragment;
import app.fragments.QueueFragment;
import app.gallery.ui.DownloadsAdapter;
import app.model.DownloadData;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import testutil.LocalServer;

/** Jobs 11 (downloads, Progress tab) and 12 (My files, Downloads tab) in HomeActivity's "My files" tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private LocalServer server;
    private HomeActivity home;
    private File folder;
    /**
     * Target of the move tests, under external storage next to the download folder.
     */
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Both storage permissions are granted up front, so the screens see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs(); // there on a device
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's, which Robolectric leaves out
        folder = new File(Global.getInstance().getDownloadDir());
        // Clears a file a move into Movies may have left behind.
        new File(movies, "movie.mp4").delete();
        // listFiles gives null when the folder does not exist yet, which the loop guards; only
        // plain files are removed, subfolders stay.
        File[] left = folder.listFiles(File::isFile);
        for (int i = 0; left != null && i < left.length; i++) left[i].delete();
    }

    @After
    public void tearDown() {
        // Closing the server releases its port.
        server.close();
    }

    private void openMyFiles() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.myfiles).performClick();
        // The static handles may still point at fragments of an activity from an earlier test,
        // hence the getActivity() == home checks; the progress bar going away shows the Downloads
        // tab has finished its first listing.
        assertTrue(waitFor(() -> QueueFragment.current != null && QueueFragment.current.getActivity() == home
                && DownloadsFragment.instance != null && DownloadsFragment.instance.getActivity() == home
                && DownloadsFragment.instance.progressBar.getVisibility() == View.GONE));
    }

    /**
     * Builds the item DownloadManager takes; name and extension are given apart and the tests
     * expect the file as name + extension, e.g. "clip" + ".mp4".
     */
    private static DownloadData item(String url, String name, String extension) {
        DownloadData item = new DownloadData();
        item.url = url;
        item.fileName = name;
        item.extension = extension;
        return item;
    }

    private static RecyclerView progress() {
        return QueueFragment.current.recyclerView;
    }

    private static RecyclerView downloads() {
        return DownloadsFragment.instance.recyclerView;
    }

    /** The titles of the rows a list shows, after a layout pass. */
    private static List<String> titles(RecyclerView list) {
        // Idling 50 ms of main looper time lets posted updates and layout run before rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> titles = new ArrayList<>();
        // A list that is not shown yields no titles, so a hidden list reads as empty; only
        // laid-out children are read, not every adapter item.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title_invideoinmyfilescard));
        }
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        // A missing title gives index -1, and getChildAt then returns null.
        return list.getChildAt(titles(list).indexOf(title));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The status label of a Progress row, "" while it is not listed. */
    private static String label(String title) {
        // The status label sits in the row's size field; a title not in the list gives "", so the
        // polls that compare labels can keep waiting.
        return titles(progress()).contains(title) ? text(row(progress(), title), R.id.video_size_invideoinmyfilescard) : "";
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** Opens a row's menu and picks an item. */
    private static void menu(View row, int item) {
        click(row, R.id.more_btn_invideoinmyfilescard);
        // The latest popup is the one the click just opened; its listener is called directly, so
        // the menu never needs to be shown.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void downloadLandsInTheDownloadFolderAndIsListedWithItsCompletedNotification() throws Exception {
        openMyFiles();
        byte[] body = new byte[40000];
        // A fixed seed makes the 40000 bytes repeatable, and random content lets the byte
        // comparison catch any truncation or reordering.
        new Random(1).nextBytes(body);
        server.bodies.put("/clip.mp4", body);

        new DownloadManager(home, item(server.url("/clip.mp4"), "clip", ".mp4"));
        assertTrue(waitFor(() -> titles(downloads()).contains("clip.mp4")));

        File saved = new File(folder, "clip.mp4");
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        // A finished download leaves the Progress list and is listed under Downloads.
        assertFalse(titles(progress()).contains("clip.mp4"));
        List<String> completed = new ArrayList<>();
        // Only notifications with a content intent are collected; each entry joins the channel id,
        // the data Uri of the saved intent and the text of the inflated RemoteViews' downloadSpeed
        // field, and the expected list holds exactly one.
        for (Notification n : shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.contentIntent != null) {
                completed.add(n.getChannelId() + " " + shadowOf(n.contentIntent).getSavedIntent().getData() + " "
                        + text(n.contentView.apply(home, new FrameLayout(home)), R.id.downloadSpeed));
            }
        }
        assertEquals(Arrays.asList(home.getString(R.string.default_notification_channel_id) + " " + Uri.fromFile(saved)
                + " Completed, click to play"), completed);
        // The saved file was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void downloadThatCannotBeMovedStaysInTheTempFolderAndIsReported() throws Exception {
        openMyFiles();
        server.bodies.put("/kept.mp4", new byte[]{1, 2, 3});
        new DownloadManager(home, item(server.url("/kept.mp4"), "kept", ".mp4"));
        // Downloads are written to the temp folder first and moved to the download folder when
        // they end.
        File temp = new File(Global.getInstance().getTempDir(), "kept.mp4");
        // the download folder is gone by the time the download ends, e.g. its card was taken out
        home.getSharedPreferences(home.getString(R.string.pref_appname), 0).edit()
                .putString(home.getString(R.string.pref_dir), new File(folder, "gone").getPath()).commit();
        // With the download folder pointing at a path that does not exist, the move fails, a toast
        // is shown and the bytes stay in the temp file.
        assertTrue(waitFor(() -> ShadowToast.showedToast("File cannot moved!")));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(temp.toPath()));
    }

    @Test
    public void failingUrlRestsInTheErrorStateWhoseButtonRetries() throws Exception {
        openMyFiles();
        // No body is registered for this path yet, which drives the download into the Error state.
        new DownloadManager(home, item(server.url("/late.jpg"), "late", ".jpg"));
        assertTrue(waitFor(() -> label("late.jpg").equals("Error")));
        server.bodies.put("/late.jpg", new byte[]{1, 2, 3});
        // About 300 ms of idling and sleeping gives any automatic retry time to happen before the
        // test checks that none did.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals("Error", label("late.jpg")); // no retry by itself
        assertFalse(new File(folder, "late.jpg").exists());
        // The row button on an Error row starts the download again, and now the server has a body.
        click(row(progress(), "late.jpg"), R.id.play_btn_invideoinmyfilescard);
        assertTrue(waitFor(() -> new File(folder, "late.jpg").exists()));
    }

    @Test
    public void rowButtonPausesAndResumesAndTheMenuRemovesTheRows() throws Exception {
        openMyFiles();
        // A socket that accepts connections but never answers keeps the download from ending; the
        // 10 s timeout bounds each accept so the test cannot hang.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(10000);
            new DownloadManager(home, item("http://127.0.0.1:" + silent.getLocalPort() + "/slow.mp4", "slow", ".mp4"));
            // While the request hangs the row shows "Waiting in Queue".
            assertTrue(waitFor(() -> label("slow.mp4").equals("Waiting in Queue")));
            // Holding the first connection open means the pause is what stops the download, not a
            // closed socket.
            try (Socket first = silent.accept()) {
                click(row(progress(), "slow.mp4"), R.id.play_btn_invideoinmyfilescard);
                assertTrue(waitFor(() -> label("slow.mp4").equals("Paused")));
                click(row(progress(), "slow.mp4"), R.id.play_btn_invideoinmyfilescard);
                assertTrue(waitFor(() -> label("slow.mp4").equals("Waiting in Queue")));
                silent.accept().close(); // the resumed download connects again
            }
        }
        // Each pass removes the top row; the 20-pass limit stops the loop if removal leaves rows
        // behind.
        for (int i = 0; i < 20 && !titles(progress()).isEmpty(); i++) {
            menu(progress().getChildAt(0), R.id.remove);
        }
        assertTrue(titles(progress()).isEmpty());
        // With no rows left, the fragment shows its empty layout.
        assertEquals(View.VISIBLE, QueueFragment.current.emptyLayout.getVisibility());
    }

    @Test
    public void downloadsTabListsImagesAndVideosAndDeletesRenamesAndMovesThem() throws Exception {
        folder.mkdirs();
        for (String name : new String[]{"pic.jpg", "film.mp4", "notes.txt"}) {
            new FileOutputStream(new File(folder, name)).close();
        }
        List<String> expected = new ArrayList<>();
        for (File f : folder.listFiles()) {
            // Only .jpg and .mp4 files are listed, and each name is put at the front, so expected
            // is the folder listing reversed with the .txt left out; a listing of pic.jpg,
            // film.mp4, notes.txt gives [film.mp4, pic.jpg].
            if (f.getName().matches(".*\\.(jpg|mp4)")) expected.add(0, f.getName());
        }
        openMyFiles();
        assertEquals(expected, titles(downloads()));

        // Playing a video starts an intent typed video/mp4 whose data is the file Uri; an image
        // opens with its own path.
        click(row(downloads(), "film.mp4"), R.id.play_btn_invideoinmyfilescard);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(new File(folder, "film.mp4")), play.getData());
        click(row(downloads(), "pic.jpg"), R.id.play_btn_invideoinmyfilescard);
        assertEquals(new File(folder, "pic.jpg").getPath(), shadowOf(home).getNextStartedActivity().getData().getPath());
        menu(row(downloads(), "pic.jpg"), R.id.sharemyfiles);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        menu(row(downloads(), "pic.jpg"), R.id.detailsmyfiles);
        // The details dialog's message ends with the file's full path.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Path: " + new File(folder, "pic.jpg")));

        // Delete takes effect at once, with no dialog to confirm.
        menu(row(downloads(), "pic.jpg"), R.id.deletemyfiles);
        assertFalse(new File(folder, "pic.jpg").exists());
        assertEquals(Arrays.asList("film.mp4"), titles(downloads()));

        menu(row(downloads(), "film.mp4"), R.id.renamemyfiles);
        // Idling lets the rename dialog come up; its view is the EditText that takes the new name.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("movie.mp4");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list is polled because the rename reaches it after the button's click returns.
        assertTrue(waitFor(() -> titles(downloads()).equals(Arrays.asList("movie.mp4"))));
        assertTrue(new File(folder, "movie.mp4").exists());

        movies.mkdirs();
        // The first move targets the file's own folder and is refused with a toast; the second
        // moves it into Movies.
        for (File target : new File[]{folder, movies}) {
            menu(row(downloads(), "movie.mp4"), R.id.movemyfiles);
            ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
            shadowOf(home).receiveResult(chooser.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                    new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, target.getPath()));
        }
        assertTrue(waitFor(() -> titles(downloads()).isEmpty()));
        assertFalse(new File(folder, "movie.mp4").exists());
        assertTrue(new File(movies, "movie.mp4").exists());
        // The latest toast is the successful move, so the same-path refusal is checked among all
        // shown toasts.
        assertEquals("File moved!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("File cannot move to same path"));
    }

    @Test
    public void imageThatCannotBeRenamedStaysAndItsMediaEntryPointsBackAtIt() throws Exception {
        folder.mkdirs();
        File pic = new File(folder, "pic.jpg");
        new FileOutputStream(pic).close();
        new File(movies, "pic.jpg/inside").mkdirs(); // a folder of that name in the way
        ShadowContentResolver.registerProviderInternal("media", null); // a media store whose every update finds its row
        openMyFiles();
        // The move into Movies fails because a folder named pic.jpg holds the target name.
        menu(row(downloads(), "pic.jpg"), R.id.movemyfiles);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, movies.getPath()));
        // After the failed move the file is still in place, and the last media store update sets
        // _data back to its own path.
        assertEquals("File cannot moved!", ShadowToast.getTextOfLatestToast());
        assertTrue(pic.isFile());
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(home.getContentResolver()).getUpdateStatements();
        assertEquals(pic.getPath(), updates.get(updates.size() - 1).getContentValues().getAsString("_data"));
    }

    @Test
    public void progressRowsShowTheStatusLabelOrTheSpeedAndTimeLeft() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is the time left in ms and the speed in bytes per second: 3725000 ms is 3600 +
        // 120 + 5 s, shown as "1 h 2 min 5 s left", and 2048 B/s is shown as "2.0 kB/s"; -1 for
        // both shows no speed and "Unknown".
        long[][] downloading = {{3725000, 2048}, {65000, 2048}, {5000, 2048}, {-1, -1}};
        List<Download> items = new ArrayList<>();
        for (long[] d : downloading) {
            items.add(new Download(1, "", "/d/x.mp4", Status.DOWNLOADING, 10, 100, d[0], d[1], 0));
        }
        // Statuses other than DOWNLOADING show their label in place of the speed and leave the
        // time field empty.
        for (Status status : new Status[]{Status.QUEUED, Status.PAUSED, Status.FAILED, Status.REMOVED}) {
            items.add(new Download(1, "", "/d/x.mp4", status, 10, 100, -1, -1, 0));
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new DownloadsAdapter(items, null, context));
        // A 480 by 5000 pixel size lets all eight rows lay out in one pass, so child index equals
        // item index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(text(row, R.id.video_size_invideoinmyfilescard) + "|" + text(row, R.id.timeLeftInDownload));
        }
        assertEquals(Arrays.asList("2.0 kB/s|1 h 2 min 5 s left", "2.0 kB/s|1 min 5 s left", "2.0 kB/s|5 s left", "|Unknown",
                "Waiting in Queue|", "Paused|", "Error|", "Removed|"), shown);
        // the first row, showing a running download, is rebound to it paused
        ((DownloadsAdapter) list.getAdapter()).updateDownload(new Download(1, "", "/d/x.mp4", Status.PAUSED, 10, 100, -1, -1, 0));
        // Measuring and laying out again makes the rebound first row show its new text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        assertEquals("Paused|", text(list.getChildAt(0), R.id.video_size_invideoinmyfilescard) + "|" + text(list.getChildAt(0), R.id.timeLeftInDownload));
    }
}
