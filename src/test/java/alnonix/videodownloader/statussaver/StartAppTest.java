/*
 * Runs the app from its launcher entry the way a device would, waits out the splash, builds
 * whichever screen the splash started and prints its class name. When Robolectric's graphics mode
 * is NATIVE, that screen's decor view is drawn into a bitmap and written as a PNG. The nested
 * Runner picks the mode before any test runs, and the test checks the mode actually in force, so
 * the drawing step is skipped wherever it was not switched on.
 */
package alnonix.videodownloader.statussaver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import alnonix.videodownloader.statussaver.utils.Global;
import testutil.LocalServer;

/**
 * The start command (README, "Start"): starts the app as the launcher does, waits out the splash,
 * prints the screen reached and, where Robolectric's native graphics runs (x86_64), keeps a PNG of
 * it in the build folder.
 */
@RunWith(StartAppTest.Runner.class)
public class StartAppTest {

    /**
     * os.arch must equal one of the two names JVMs report for 64-bit x86; matches() needs the
     * whole string to fit.
     */
    static final boolean DRAWS = System.getProperty("os.arch").matches("amd64|x86_64");

    /** Robolectric's runner, in native graphics mode where its native runtime ships. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            // Binding a Properties object into Robolectric's injector lets its configuration see
            // the graphics mode without changing the JVM's own system properties.
            super(testClass, defaultInjector().bind(Properties.class, properties()).build());
        }

        private static Properties properties() {
            Properties properties = new Properties();
            // All system properties are copied first, so settings passed on the command line still
            // reach Robolectric.
            properties.putAll(System.getProperties());
            if (DRAWS) properties.setProperty("robolectric.graphicsMode", "NATIVE");
            return properties;
        }
    }

    @Test
    public void startTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Global);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        // The splash finishing marks that it has started the next screen, whose intent is then
        // read.
        assertTrue(LocalServer.waitFor(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so this works whether the splash led to the
        // intro or to home.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached: " + screen.getClass().getSimpleName());

        // Reading the registry rather than DRAWS confirms the mode really took effect before
        // trying to draw.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("No PNG: Robolectric's native graphics does not run on " + System.getProperty("os.arch"));
            return;
        }
        View root = screen.getWindow().getDecorView();
        // The decor view's size comes from the layout pass that setup() ran.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without a buildDir property the file goes to "target" relative to the working directory.
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
