package zzaudit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.UsersStoriesActivity;
import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.services.UrlDetector;
import alnonix.videodownloader.statussaver.utils.Global;
import app.ads.DownloadManager;
import app.fragments.DownloadsFragment;
import app.model.DownloadData;
import app.model.MediaRecord;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AuditTmpTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void f_viewerShareFailing() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        final int[] hits = {0};
        com.sun.net.httpserver.HttpServer srv = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", ex -> { synchronized (hits) { hits[0]++; } ex.sendResponseHeaders(404, -1); ex.close(); });
        srv.start();
        String url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/gone.jpg";
        String json = "[{\"id\":\"" + url + "\",\"username\":\"u\",\"downloaded\":false,\"url\":\"\"}]";
        Intent open = new Intent(app, viewpagerActivigty.class).putExtra("type", 2).putExtra("pos", 0).putExtra("story", json);
        viewpagerActivigty v = Robolectric.buildActivity(viewpagerActivigty.class, open).setup().get();
        v.findViewById(R.id.share).performClick();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) { shadowOf(app.getMainLooper()).idle(); Thread.sleep(10); }
        srv.stop(0);
        System.out.println("AUDIT f: requests in 1.5 s = " + hits[0] + " progress visible=" + (v.progressLayout.getVisibility() == View.VISIBLE));
    }

    @Test
    public void a_detectorStartedTwiceOpensTwice() {
        ServiceController<UrlDetector> c = Robolectric.buildService(UrlDetector.class).create();
        c.startCommand(0, 1);
        c.startCommand(0, 2); // HomeActivity created a second time
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("l", "https://www.instagram.com/p/X/"));
        shadowOf(app.getMainLooper()).idle();
        int n = 0;
        while (shadowOf(app).getNextStartedActivity() != null) n++;
        System.out.println("AUDIT a: activities started for one copy = " + n);
    }

    @Test
    public void b_logoutForgetsIntro() {
        Global.getInstance().setIntroShown();
        UsersStoriesActivity a = Robolectric.buildActivity(UsersStoriesActivity.class).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.logOut));
        System.out.println("AUDIT b: intro after logout = " + Global.getInstance().prefs.getBoolean("intro", false));
    }

    @Test
    public void c_twoDownloadsNotificationTitles() throws Exception {
        try (LocalServer s = new LocalServer()) {
            s.bodies.put("/aaa.mp4", new byte[30000]);
            s.bodies.put("/bbb.mp4", new byte[30000]);
            DownloadData a = new DownloadData(); a.url = s.url("/aaa.mp4"); a.fileName = "aaa"; a.extension = ".mp4";
            DownloadData b = new DownloadData(); b.url = s.url("/bbb.mp4"); b.fileName = "bbb"; b.extension = ".mp4";
            new DownloadManager(app, a);
            new DownloadManager(app, b);
            File dir = new File(Global.getInstance().getDownloadDir());
            assertTrue(LocalServer.waitFor(() -> new File(dir, "aaa.mp4").exists() && new File(dir, "bbb.mp4").exists()));
            LocalServer.waitFor(() -> false == true && false);
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                View v = n.contentView.apply(app, new FrameLayout(app));
                System.out.println("AUDIT c: title=" + ((TextView) v.findViewById(R.id.notificationTitle)).getText()
                        + " speed=" + ((TextView) v.findViewById(R.id.downloadSpeed)).getText()
                        + " opens=" + (n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent().getData()));
            }
        }
    }

    @Test
    public void d_moveImage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        File folder = new File(Global.getInstance().getDownloadDir());
        folder.mkdirs();
        File pic = new File(folder, "pic.jpg");
        new FileOutputStream(pic).close();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.myfiles).performClick();
        assertTrue(LocalServer.waitFor(() -> DownloadsFragment.instance != null));
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        MediaRecord r = new MediaRecord(); r.id = "pic.jpg"; r.url = pic.getPath(); r.username = "jpg";
        DownloadsFragment.instance.currentFile = r;
        DownloadsFragment.instance.onActivityResult(9999, 1, new Intent().putExtra("selected_dir", movies.getPath()));
        System.out.println("AUDIT d: toast=" + ShadowToast.getTextOfLatestToast() + " moved=" + new File(movies, "pic.jpg").exists());
    }

    @Test
    public void e_viewerShareTwice() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        try (LocalServer s = new LocalServer()) {
            s.bodies.put("/s.jpg", new byte[100]);
            String json = "[{\"id\":\"" + s.url("/s.jpg") + "\",\"username\":\"u\",\"downloaded\":false,\"url\":\"\"}]";
            Intent open = new Intent(app, viewpagerActivigty.class).putExtra("type", 2).putExtra("pos", 0).putExtra("story", json);
            org.robolectric.android.controller.ActivityController<viewpagerActivigty> first = Robolectric.buildActivity(viewpagerActivigty.class, open).setup();
            first.pause().stop().destroy();
            viewpagerActivigty second = Robolectric.buildActivity(viewpagerActivigty.class, open).setup().get();
            second.findViewById(R.id.share).performClick();
            LocalServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && false);
            int n = 0;
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) { n++; System.out.println("AUDIT e: " + i); }
            System.out.println("AUDIT e: shares started = " + n);
        }
    }
}
