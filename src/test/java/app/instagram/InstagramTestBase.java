package app.instagram;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import alnonix.videodownloader.statussaver.utils.Global;
import standin.instagram.InstagramServer;
import testutil.LocalServer;

/** Runs the Instagram stand-in on the data in src/test/resources/instagram for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class InstagramTestBase {
    private InstagramServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric creates no content provider by itself; Picasso needs its own.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server = new InstagramServer(new File(getClass().getResource("/instagram").toURI()),
                new File(System.getProperty("javax.net.ssl.trustStore")), "changeit");
    }

    @After
    public void stopServer() {
        server.close();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Where the login stores the cookie string and the follow flags. */
    static SharedPreferences cookiePrefs() {
        return app().getSharedPreferences("vsdDownloadingpref", Context.MODE_PRIVATE);
    }

    /** Waits for the one finished download and returns its content. */
    static String downloaded() throws Exception {
        File dir = new File(Global.getInstance().getDownloadDir());
        assertTrue(LocalServer.waitFor(() -> {
            File[] files = dir.listFiles(File::isFile);
            return files != null && files.length == 1;
        }));
        return new String(Files.readAllBytes(dir.listFiles(File::isFile)[0].toPath()));
    }
}
