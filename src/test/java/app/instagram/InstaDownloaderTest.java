package app.instagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import standin.instagram.InstagramServer;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class InstaDownloaderTest {
    private InstagramServer server;

    @Before
    public void startServer() throws Exception {
        server = new InstagramServer(new File(getClass().getResource("/instagram").toURI()),
                new File(System.getProperty("javax.net.ssl.trustStore")), "changeit");
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static InstaDownloaderActivity open(String clip) {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", clip));
        return Robolectric.buildActivity(InstaDownloaderActivity.class,
                new Intent(app, InstaDownloaderActivity.class).putExtra("type", 1)).setup().get();
    }

    @Test
    public void postWithTwoItemsPagesBothAndDownloadsTheSelectedVideo() throws Exception {
        InstaDownloaderActivity activity = open("look https://www.instagram.com/p/TWOITEMS/?utm_source=ig_web_copy_link");
        activity.findViewById(R.id.pstbtn).performClick();
        assertTrue(LocalServer.waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE));
        assertEquals(2, activity.resultPager.getAdapter().getCount());
        assertEquals("Beach day #sun #sea\n", activity.captionView.getText().toString());
        assertFalse(activity.downloadVideoButton.isEnabled());
        activity.resultPager.setCurrentItem(1);
        assertTrue(activity.downloadVideoButton.isEnabled());
        activity.downloadVideoButton.performClick();
        File dir = new File(Global.getInstance().getDownloadDir());
        assertTrue(LocalServer.waitFor(() -> dir.listFiles(f -> f.isFile()) != null && dir.listFiles(f -> f.isFile()).length == 1));
        File got = dir.listFiles(f -> f.isFile())[0];
        assertEquals("mp4 wave", new String(Files.readAllBytes(got.toPath())));
        System.out.println("FILE " + got);
    }
}
