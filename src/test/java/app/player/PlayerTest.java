/*
 * Robolectric tests for the media screens: VideoPlayerActivity with its seeking, auto-hiding
 * controls, volume and orientation menu items and progress callbacks; ImageViewActivity;
 * VideoViewActivity with streaming, the storage permission, downloads and saving a status; and the
 * hidden ad template on the home screen. openPlayer builds the player for a path and name. rotated
 * builds the configuration a rotation would bring, so configurationChange can be driven without a
 * device. Downloads are awaited by polling the download folder through LocalServer.waitFor.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import alnonix.videodownloader.statussaver.LaunchTest;
import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.ImageViewActivity;
import alnonix.videodownloader.statussaver.activities.StatusActivity;
import alnonix.videodownloader.statussaver.activities.VideoPlayerActivity;
import alnonix.videodownloader.statussaver.activities.VideoViewActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static ActivityController<VideoPlayerActivity> openPlayer(String path) {
        // The player reads the file path and the toolbar title from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_path", path).putExtra("video_name", "clip.mp4");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    /** The player's configuration turned to the given orientation, as a rotation gives it. */
    private static Configuration rotated(VideoPlayerActivity player, int orientation) {
        Configuration config = new Configuration(player.getResources().getConfiguration());
        // Only a real change of orientation swaps the sizes; asking for the current orientation
        // returns an unchanged copy.
        if (config.orientation != orientation) {
            config.orientation = orientation;
            // The new height is read from the resources, because config.screenWidthDp was already
            // overwritten on the line above.
            config.screenWidthDp = config.screenHeightDp;
            config.screenHeightDp = player.getResources().getConfiguration().screenWidthDp;
        }
        return config;
    }

    @Test
    public void localVideoOpensWithItsNameSeeksToTheEndAndHidesItsControlsAfterEachTap() throws Exception {
        // The file is written inside the download folder so the player can share it through its
        // FileProvider.
        File dir = new File(Global.getInstance().getDownloadDir());
        dir.mkdirs();
        File file = new File(dir, "clip.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // FileProvider keeps its roots in a static cache that outlives the per-test storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        VideoPlayerActivity player = openPlayer(file.getPath()).get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("clip.mp4", player.toolbar.getTitle().toString());
        // The path is handed to the video view as a content URI under the app's ".provider"
        // authority, not as a file path.
        assertTrue(video.getVideoURIString().startsWith("content://" + player.getPackageName() + ".provider/"));

        // With a 10000 ms duration and the position at 7000, the next button jumps to the end, and
        // the time text reads "0:10".
        video.setDuration(10000);
        player.videoView.seekTo(7000);
        player.findViewById(R.id.iv_next).performClick();
        assertEquals(10000, player.videoView.getCurrentPosition());
        assertEquals("0:10", ((TextView) player.findViewById(R.id.tv_current_time)).getText().toString());

        // Ten idle seconds let the controls hide; after a tap shows them, five seconds are enough
        // to hide them again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, player.toolbar.getVisibility());
        player.findViewById(R.id.root).performClick();
        assertEquals(View.VISIBLE, player.toolbar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, player.toolbar.getVisibility());
        // After the play button is tapped, its icon is one that points right.
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(LaunchTest.pointsRight(((ImageView) player.findViewById(R.id.iv_play)).getDrawable()));
    }

    @Test
    public void volumeItemMutesAndRestoresFullVolumeAndOrientationItemTurnsInPlace() {
        // Nothing is streamed from this address; the prepared callback is fired by hand with a
        // player whose volume the shadow records.
        ActivityController<VideoPlayerActivity> controller = openPlayer("http://127.0.0.1/clip.mp4");
        VideoPlayerActivity player = controller.get();
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(1f, shadowOf(mediaPlayer).getLeftVolume(), 0f);

        RoboMenuItem item = new RoboMenuItem(R.id.menu_volume);
        // The volume item toggles between mute and full volume on each selection.
        player.onOptionsItemSelected(item);
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0f);
        player.onOptionsItemSelected(item);
        assertEquals(1f, shadowOf(mediaPlayer).getRightVolume(), 0f);

        // The player is turned to landscape first so the fullscreen item then asks for portrait.
        controller.configurationChange(rotated(player, Configuration.ORIENTATION_LANDSCAPE));
        shadowOf(player.videoView).setDuration(10000);
        player.videoView.seekTo(4000);
        player.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // configurationChange returns the same instance, so the activity handles the rotation
        // without being recreated and keeps its requested orientation and the 4000 ms position.
        assertSame(player, controller.configurationChange(rotated(player, Configuration.ORIENTATION_PORTRAIT)).get());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(4000, player.videoView.getCurrentPosition());

        // The progress runnable stays posted while the player runs, and destroying the activity
        // removes it.
        assertTrue(player.handler.hasCallbacks(player.progressRunnable));
        controller.pause().stop().destroy();
        assertFalse(player.handler.hasCallbacks(player.progressRunnable));
    }

    @Test
    public void imageViewerShowsAFileAndToastsWithoutOne() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 7 by 5 image is written so its width identifies the decoded bitmap.
        javax.imageio.ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("src", png.getPath()).putExtra("srcType", "file");
        ImageView image = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get().findViewById(R.id.imagetoshow);
        // Picasso hands the decoded image over after a delay on its dispatcher, so the clock must move.
        assertTrue(LocalServer.waitFor(() -> {
            // Each poll advances the main clock by 100 ms so the delayed hand-over can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7;
        }));

        // Without the src extras the viewer shows this toast.
        Robolectric.setupActivity(ImageViewActivity.class);
        assertEquals("ops. nothing to show here!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoViewerStreamsAndAsksForStorageThenDownloadsOrSavesAStatus() throws Exception {
        // The local server is closed by try-with-resources when the test ends.
        try (LocalServer server = new LocalServer()) {
            server.bodies.put("/v.mp4", new byte[]{5, 6, 7, 8});
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, VideoViewActivity.class)
                    .putExtra("videoPath", server.url("/v.mp4")).putExtra("srcType", "url");
            VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
            ShadowVideoView video = shadowOf(viewer.videoView);
            assertEquals(server.url("/v.mp4"), video.getVideoURIString());
            // The prepared callback starts playback right away.
            video.getOnPreparedListener().onPrepared(new MediaPlayer());
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            // With storage denied, the download asks for the permissions using request code 1 and
            // starts nothing.
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            viewer.findViewById(R.id.download).performClick();
            assertEquals(1, shadowOf(viewer).getLastRequestedPermission().requestCode);

            // With storage granted, the same button starts the download, which ends as one 4-byte
            // file, the size the server sends.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            viewer.findViewById(R.id.download).performClick();
            assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
            File dir = new File(Global.getInstance().getDownloadDir());
            assertTrue(LocalServer.waitFor(() -> {
                File[] files = dir.listFiles(File::isFile);
                return files != null && files.length == 1 && files[0].length() == 4;
            }));

            File status = new File(app.getCacheDir(), "status.mp4");
            Files.write(status.toPath(), new byte[]{9, 9});
            // StatusActivity is set up before the viewer; a video given by path is then saved as a
            // status, a 2-byte copy in the download folder.
            Robolectric.setupActivity(StatusActivity.class);
            intent = new Intent(app, VideoViewActivity.class).putExtra("videoPath", status.getPath()).putExtra("srcType", "path");
            Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get().findViewById(R.id.download).performClick();
            assertEquals("Status Saved!", ShadowToast.getTextOfLatestToast());
            assertEquals(2, new File(dir, "status.mp4").length());
        }
    }

    @Test
    public void homeOpensWithItsUnfilledAdTemplateHidden() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Idling the main looper runs the posted work before the template's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.my_template).getVisibility());
    }
}
