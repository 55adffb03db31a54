/*
 * Runs the status saver screens against a fake external storage: files placed in the StoragePaths
 * status folders are scanned into the tabs' grids, opened in viewpagerActivigty, then saved,
 * shared and reposted through chooser intents whose content URIs come from FileProvider. setUp
 * rebuilds a mounted storage root for each test, empty but for Download, and resets
 * SettingsFragment.prefs, DownloadsFragment.instance and FileProvider's root cache, which the
 * After hook clears again. listed waits for a tab's background scan through LocalServer.waitFor
 * before reading its adapter. tapAndOpen, chooserTarget and assertSaved give each test the same
 * click, intent and file checks.
 */
package app.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.BusStatusActivity;
import alnonix.videodownloader.statussaver.activities.IntroActivity;
import alnonix.videodownloader.statussaver.activities.StatusActivity;
import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;
import alnonix.videodownloader.statussaver.utils.Global;
import app.fragments.BusinessStatusListFragment;
import app.fragments.DownloadsFragment;
import app.fragments.ImagePreviewFragment;
import app.fragments.SettingsFragment;
import app.fragments.StatusListFragment;
import app.fragments.VideoPlayerFragment;
import app.gallery.ui.MediaPagerAdapter;
import app.gallery.ui.StatusGridAdapter;
import app.main.MainFragment;
import app.model.MediaFile;
import app.storage.StoragePaths;
import testutil.LocalServer;

/** Jobs 5 and 6: the WhatsApp and WhatsApp Business status savers. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Both storage permissions, granted together by grant and passed back together in a permission
     * result.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        // What a device has before the app starts: Picasso's provider, mounted storage that stays
        // where the app first took its status paths from (Robolectric moves it each test), empty
        // but for its Download folder, and no statics left by earlier tests.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The root is statusDir up to /Android/media/, so a statusDir of /root/Android/media/...
        // gives /root and the files placed below land where the app looks.
        File storage = new File(StoragePaths.statusDir.substring(0, StoragePaths.statusDir.indexOf("/Android/media/")));
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (storage.exists()) {
            try (Stream<Path> all = Files.walk(storage.toPath())) {
                // Reverse order deletes children before their directories, since File.delete fails
                // on a directory that is not empty.
                all.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Download is the only folder left, so saves can succeed unless a test removes it.
        new File(storage, "Download").mkdirs();
        SettingsFragment.prefs = null;
        DownloadsFragment.instance = null;
        // Cleared here as well as after each test, so a cache left by a test in another class does
        // not carry over.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the storage root it first saw for the whole process; tests move it. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, read by reflection; clearing it makes the next
        // getUriForFile rebuild roots from the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static File place(String dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Each file holds "bytes of " plus its name, so contents differ per file and a saved copy
        // can be compared byte for byte.
        Files.write(file.toPath(), ("bytes of " + name).getBytes());
        return file;
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The names listed by a tab once its scan is done, or null when it shows the empty layout. */
    private static List<String> listed(MainFragment tab) throws Exception {
        // Ready means the grid exists and has either an adapter or a visible empty layout; the
        // assertion fails if waitFor reports the state never came.
        assertTrue(LocalServer.waitFor(() -> tab.recyclerView != null && (tab.recyclerView.getAdapter() != null || tab.emptyLayout.getVisibility() == View.VISIBLE)));
        // No adapter means the empty layout, reported as null rather than an empty list.
        if (tab.recyclerView.getAdapter() == null) return null;
        List<String> names = new ArrayList<>();
        for (MediaFile file : ((StatusGridAdapter) tab.recyclerView.getAdapter()).items) names.add(file.name);
        // Sorted so the check does not depend on the scan's order.
        Collections.sort(names);
        return names;
    }

    private static viewpagerActivigty tapAndOpen(Activity screen, RecyclerView grid, int position) {
        // getChildAt counts laid-out child views, which matches the adapter position only while
        // the grid shows its first rows.
        grid.getChildAt(position).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(viewpagerActivigty.class.getName(), intent.getComponent().getClassName());
        // The viewer is built from the recorded intent, as the platform would start it.
        return Robolectric.buildActivity(viewpagerActivigty.class, intent).setup().get();
    }

    private static Intent chooserTarget(viewpagerActivigty viewer, int button) {
        viewer.findViewById(button).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT; that inner intent is returned for
        // checking.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Uri contentUri(File file) {
        // The authority must match the app's provider so the expected URI equals the one the app
        // built.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "alnonix.videodownloader.statussaver.provider", file);
    }

    private static void assertSaved(File status) throws Exception {
        // The copy keeps the status's file name inside the current download folder.
        File copy = new File(Global.getInstance().getDownloadDir(), status.getName());
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Status Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsappStatusesAreListedOpenedSavedSharedAndReposted() throws Exception {
        grant();
        // Two images and one video to list, plus .nomedia and a text file that no tab may show.
        place(StoragePaths.statusDir, "a.jpg");
        place(StoragePaths.statusDir, "b.png");
        place(StoragePaths.statusDir, "c.mp4");
        place(StoragePaths.statusDir, ".nomedia");
        place(StoragePaths.statusDir, "notes.txt");
        // SDK 35 reads the Android 11+ folder only.
        place(StoragePaths.legacyStatusDir, "old.jpg");
        StatusActivity screen = Robolectric.setupActivity(StatusActivity.class);
        // Opening the screen creates a StatusSaver folder under the storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "StatusSaver").isDirectory());
        StatusActivity.StatusPagerAdapter tabs = (StatusActivity.StatusPagerAdapter) screen.viewPager.getAdapter();
        StatusListFragment images = (StatusListFragment) tabs.getItem(0);
        // Images go to the first tab and videos to the second.
        assertEquals(List.of("a.jpg", "b.png"), listed(images));
        assertEquals(List.of("c.mp4"), listed((MainFragment) tabs.getItem(1)));

        List<MediaFile> shown = ((StatusGridAdapter) images.recyclerView.getAdapter()).items;
        // Read from the adapter's own order, not the sorted names, so it is the file the viewer
        // shows at position 1.
        File second = new File(shown.get(1).file.getPath());
        viewpagerActivigty viewer = tapAndOpen(screen, images.recyclerView, 1);
        assertEquals(1, viewer.mediaType);
        // The counter is one-based: position 1 of two items shows 2/2.
        assertEquals("2/2", viewer.counterText.getText().toString());
        assertTrue(((MediaPagerAdapter) viewer.viewPager.getAdapter()).fragmentCache.get(1) instanceof ImagePreviewFragment);
        viewer.viewPager.setCurrentItem(0);
        assertEquals("1/2", viewer.counterText.getText().toString());
        // Back to the second item so the buttons below act on it.
        viewer.viewPager.setCurrentItem(1);

        viewer.findViewById(R.id.download).performClick();
        assertSaved(second);
        // Only the item on screen is saved, not its neighbour.
        assertFalse(new File(Global.getInstance().getDownloadDir(), shown.get(0).name).exists());

        Intent share = chooserTarget(viewer, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(contentUri(second), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent repost = chooserTarget(viewer, R.id.repost);
        // Repost targets the standard app's package with the image MIME type and carries the URI
        // as both data and stream.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("image/*", repost.getType());
        assertEquals(contentUri(second), repost.getData());
        assertEquals(contentUri(second), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // The menu: without WhatsApp installed a toast, and the intro in exit mode.
        shadowOf(screen).clickMenuItem(R.id.openWhatsapp);
        assertEquals("Please install WhatsApp!", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.openhow);
        Intent intro = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The exit extra is the flag the menu sets when it opens the intro.
        assertTrue(intro.getBooleanExtra("exit", false));
    }

    @Test
    public void businessStatusesAreListedOpenedSavedAndRepostedToTheBusinessApp() throws Exception {
        grant();
        File video = place(StoragePaths.businessStatusDir, "v.mp4");
        // A status in the standard folder, which the business screen must not list.
        place(StoragePaths.statusDir, "plain.jpg");
        BusStatusActivity screen = Robolectric.setupActivity(BusStatusActivity.class);
        BusStatusActivity.TabAdapter tabs = (BusStatusActivity.TabAdapter) screen.viewPager.getAdapter();
        // The image tab shows its empty layout, since the only business file is a video.
        assertNull(listed((MainFragment) tabs.getItem(0)));
        BusinessStatusListFragment videos = (BusinessStatusListFragment) tabs.getItem(1);
        assertEquals(List.of("v.mp4"), listed(videos));

        screen.tabLayout.getTabAt(1).select();
        // Selecting the video tab and idling lays out its grid so its first child can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        viewpagerActivigty viewer = tapAndOpen(screen, videos.recyclerView, 0);
        // mediaType is 3 for this video, where the image case above gave 1.
        assertEquals(3, viewer.mediaType);
        assertEquals("1/1", viewer.counterText.getText().toString());
        assertTrue(((MediaPagerAdapter) viewer.viewPager.getAdapter()).fragmentCache.get(0) instanceof VideoPlayerFragment);

        viewer.findViewById(R.id.download).performClick();
        assertSaved(video);
        Intent repost = chooserTarget(viewer, R.id.repost);
        // The business package is targeted instead of the standard one.
        assertEquals("com.whatsapp.w4b", repost.getPackage());
        assertEquals("video/*", repost.getType());
        assertEquals(contentUri(video), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // The menu opens the installed business app.
        ComponentName business = new ComponentName("com.whatsapp.w4b", "com.whatsapp.w4b.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(business);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(business, launcher);
        shadowOf(screen).clickMenuItem(R.id.openWhatsapp);
        // With a launcher activity registered for the business package, the menu starts that exact
        // component.
        assertEquals(business, shadowOf(screen).getNextStartedActivity().getComponent());

        // A playing video's one-second ticks end when its viewer closes.
        ActivityController<viewpagerActivigty> again = Robolectric.buildActivity(viewpagerActivigty.class, viewer.getIntent()).setup();
        VideoPlayerFragment player = (VideoPlayerFragment) ((MediaPagerAdapter) again.get().viewPager.getAdapter()).fragmentCache.get(0);
        player.playIcon.performClick();
        // The prepared callback is fired by hand with a new MediaPlayer.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.handler.hasCallbacks(player.progressTask));
        again.pause().stop().destroy();
        // Playback posts progressTask on the fragment's handler; after pause, stop and destroy no
        // such callback may remain.
        assertFalse(player.handler.hasCallbacks(player.progressTask));
    }

    @Test
    public void withoutPermissionTheListsAskAndAGrantLoadsThem() throws Exception {
        place(StoragePaths.statusDir, "a.jpg");
        StatusActivity screen = Robolectric.setupActivity(StatusActivity.class);
        // Both tabs ask at once: the platform refuses the second request (the video tab's toast)
        // and shows the dialog for the image tab.
        assertEquals("Permissions are required to fetch Statues!", ShadowToast.getTextOfLatestToast());
        // The permission dialog is recorded as an activity started for result; its request code is
        // passed back with the grant.
        int dialog = shadowOf(screen).getNextStartedActivityForResult().requestCode;
        MainFragment images = (MainFragment) ((StatusActivity.StatusPagerAdapter) screen.viewPager.getAdapter()).getItem(0);
        // Permissions are granted before the result is delivered, so a check repeated on the
        // result also passes.
        grant();
        screen.onRequestPermissionsResult(dialog, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("a.jpg"), listed(images));
    }

    @Test
    public void aSaveThatCannotWriteShowsTheErrorToast() throws Exception {
        grant();
        place(StoragePaths.statusDir, "a.jpg");
        StatusActivity screen = Robolectric.setupActivity(StatusActivity.class);
        MainFragment images = (MainFragment) ((StatusActivity.StatusPagerAdapter) screen.viewPager.getAdapter()).getItem(0);
        assertEquals(List.of("a.jpg"), listed(images));
        viewpagerActivigty viewer = tapAndOpen(screen, images.recyclerView, 0);
        // No download folder can be made.
        new File(Environment.getExternalStorageDirectory(), "Download").delete();
        viewer.findViewById(R.id.download).performClick();
        // With no download folder available, saving shows this toast instead of the saved one.
        assertEquals("Unable to save status , try to change download location in settings!", ShadowToast.getTextOfLatestToast());
    }
}
