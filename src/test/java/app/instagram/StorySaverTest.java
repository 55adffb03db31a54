/*
 * Tests the story-saver screens under Robolectric against the local server: the login storing a
 * session and opening UsersStoriesActivity, the offline retry, the tray and favourites tabs with
 * their star buttons, logout, and the reel and viewer screens with download, repost and a failed
 * download. Several activities and fragments keep a static instance, so these are cleared before
 * each test to keep screens from earlier tests from answering. storeLogin writes a session into
 * Global's preferences so the screens skip the login page. row and star read a laid-out list row
 * and the resource its star was inflated from, and next takes the next activity started by any
 * screen and checks its class.
 */
package app.instagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.StoriesActivity;
import alnonix.videodownloader.statussaver.activities.StoryLoginActivity;
import alnonix.videodownloader.statussaver.activities.UsersStoriesActivity;
import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;
import alnonix.videodownloader.statussaver.utils.Global;
import app.fragments.StoriesFragment;
import app.fragments.UserStoriesFragment;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import o.a.a.db.FavouriteDbHelper;
import testutil.LocalServer;

public class StorySaverTest extends InstagramTestBase {
    /**
     * The page the login WebView loads when no login is stored and a network is present.
     */
    private static final String LOGIN_PAGE = "https://www.instagram.com/accounts/login/";

    @Before
    public void forgetScreensOfEarlierTests() {
        UsersStoriesActivity.latestInstance = null;
        StoriesActivity.activeInstance = null;
        UserStoriesFragment.instance = null;
        StoriesFragment.instance = null;
    }

    private static void storeLogin() {
        // These three entries are what the login screen writes; the first test reads them back
        // through getInstaUserId and getSessionId.
        Global.getInstance().prefs.edit().putString("status", "login").putString("userId", "42")
                .putString("sessionId", "s3cr3t").commit();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be read this way.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int star(RecyclerView list, int position) {
        // getCreatedFromResId gives the drawable resource the star was inflated from, so stars
        // compare against R.drawable.save and R.drawable.save_active.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.saveUserStory)).getDrawable()).getCreatedFromResId();
    }

    /** The next activity any screen started, which must be of the expected class. */
    private static Intent next(Class<?> expected) {
        // The application shadow records activities started by any context, and each call takes
        // one of them off the queue.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void storyLoginStoresTheSessionAndOpensTheStorySaver() {
        // Built without extras and without a stored login, the screen loads the login page.
        StoryLoginActivity login = Robolectric.buildActivity(StoryLoginActivity.class).setup().get();
        assertEquals(LOGIN_PAGE, shadowOf(login.webView).getLastLoadedUrl());
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "ds_user_id=42");
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=s3cr3t");
        shadowOf(login.webView).getWebViewClient().onLoadResource(login.webView, "https://www.instagram.com/");

        assertEquals("login", Global.getInstance().prefs.getString("status", ""));
        assertEquals("42", Global.getInstance().getInstaUserId());
        assertEquals("s3cr3t", Global.getInstance().getSessionId());
        assertTrue(cookiePrefs().getString("cooki", "").contains("sessionid=s3cr3t"));
        // Consuming the started intent checks that the story saver was opened after the login.
        next(UsersStoriesActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutNetworkTheLoginShowsRetryWhichLoadsThePageLater() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network the screen shows its offline layout and loads no URL.
        connectivity.setActiveNetworkInfo(null);
        StoryLoginActivity login = Robolectric.buildActivity(StoryLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.noInternetLayout.getVisibility());
        assertNull(shadowOf(login.webView).getLastLoadedUrl());

        // A connected Wi-Fi network is restored before the retry, so the retry finds a network and
        // loads the login page.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        login.retryButton.performClick();
        assertEquals(View.GONE, login.noInternetLayout.getVisibility());
        assertEquals(LOGIN_PAGE, shadowOf(login.webView).getLastLoadedUrl());
    }

    @Test
    public void trayMarksFavouritesStarsKeepBothTabsInStepAndLogoutClears() throws Exception {
        // The favourite with story_id 101 is written to the database before any screen opens, so
        // the tray's row for story 101 starts out starred.
        storeLogin();
        ContentValues favourite = new ContentValues();
        favourite.put("story_id", "101");
        favourite.put("story_owner_username", "@ana");
        favourite.put("story_owner_name", "Ana A");
        favourite.put("story_image", "https://i.instagram.com/media/ana.jpg");
        new FavouriteDbHelper(app()).getWritableDatabase().insert("favourite_stories", null, favourite);
        // a stored login skips the login page
        StoryLoginActivity login = Robolectric.buildActivity(StoryLoginActivity.class).setup().get();
        assertNull(shadowOf(login.webView).getLastLoadedUrl());
        // The intent that the login screen started is reused to build the story saver.
        UsersStoriesActivity saver = Robolectric.buildActivity(UsersStoriesActivity.class, next(UsersStoriesActivity.class)).setup().get();

        RecyclerView stories = UserStoriesFragment.instance.recyclerView;
        RecyclerView favourites = StoriesFragment.instance.recyclerView;
        // Both lists get their adapters only after the asynchronous load, so this waits for both.
        assertTrue(LocalServer.waitFor(() -> stories.getAdapter() != null && favourites.getAdapter() != null));
        // The tray lists two users, the first already a favourite; the favourites tab holds only
        // the inserted row.
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(R.drawable.save_active, star(favourites, 0));
        assertEquals(R.drawable.save_active, star(stories, 0));
        assertEquals(R.drawable.save, star(stories, 1));

        // Starring the second tray row adds it to the favourites tab and turns its star active.
        row(stories, 1).findViewById(R.id.saveUserStory).performClick();
        assertTrue(LocalServer.waitFor(() -> favourites.getAdapter().getItemCount() == 2));
        assertEquals(R.drawable.save_active, star(stories, 1));
        // the Favourite tab lists newest first: ben, then ana
        row(favourites, 1).findViewById(R.id.saveUserStory).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.drawable.save, star(stories, 0));
        // Removing the last favourite empties the database and shows the tab's empty layout.
        row(favourites, 0).findViewById(R.id.saveUserStory).performClick();
        assertEquals(0, FavouriteDbHelper.getFavourites(new FavouriteDbHelper(app())).size());
        assertEquals(View.VISIBLE, StoriesFragment.instance.favouritesEmptyLayout.getVisibility());

        // Tapping a tray row opens that user's reel, passing its story id.
        row(stories, 0).performClick();
        assertEquals("101", next(StoriesActivity.class).getStringExtra("storyID"));

        // Logout clears the session id, the stored cookie string and the WebView cookies, then
        // returns to the login screen and finishes.
        shadowOf(saver).clickMenuItem(R.id.logOut);
        assertEquals("", Global.getInstance().getSessionId());
        assertEquals("", cookiePrefs().getString("cooki", null));
        assertNull(CookieManager.getInstance().getCookie("https://www.instagram.com/"));
        next(StoryLoginActivity.class);
        assertTrue(saver.isFinishing());
    }

    @Test
    public void reelListsItsItemsAndSaveDownloadsTheOneOpened() throws Exception {
        storeLogin();
        // The reel screen takes the story id and a user name from its intent.
        StoriesActivity reel = Robolectric.buildActivity(StoriesActivity.class, new Intent(app(), StoriesActivity.class)
                .putExtra("storyID", "101").putExtra("storyUserName", "Ana A")).setup().get();
        assertTrue(LocalServer.waitFor(() -> reel.recyclerView.getAdapter() != null));
        // The reel shows its two items in a three-column grid; the second row shows its
        // storyExtension view.
        assertEquals(2, reel.recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) reel.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, row(reel.recyclerView, 1).findViewById(R.id.storyExtension).getVisibility());

        // Opening an item starts the viewer with type extra 2; its counter reads "1/2" for the
        // first of two items.
        row(reel.recyclerView, 0).performClick();
        Intent open = shadowOf(reel).getNextStartedActivity();
        assertEquals(viewpagerActivigty.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));
        // The controller is kept so the viewer can be destroyed later.
        ActivityController<viewpagerActivigty> shown = Robolectric.buildActivity(viewpagerActivigty.class, open).setup();
        viewpagerActivigty viewer = shown.get();
        assertEquals("1/2", viewer.counterText.getText().toString());
        viewer.findViewById(R.id.download).performClick();
        assertEquals("jpg beach.jpg", downloaded());
        // repost fetches the story itself, then hands it to Instagram only
        viewer.findViewById(R.id.repost).performClick();
        // peek leaves the intent queued, so the next line can still take it and check its package.
        assertTrue(LocalServer.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null));
        assertEquals("com.instagram.android", shadowOf(viewer).getNextStartedActivity().getPackage());

        // a closed viewer no longer hears the queue: the next one's repost is started once
        shown.pause().stop().destroy();
        viewpagerActivigty next = Robolectric.buildActivity(viewpagerActivigty.class, open).setup().get();
        next.findViewById(R.id.repost).performClick();
        assertTrue(LocalServer.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null));
        assertEquals("com.instagram.android", shadowOf(next).getNextStartedActivity().getPackage());
        assertNull(shadowOf(next).getNextStartedActivity());

        // a story that is gone fails to download, and its progress is hidden again
        viewpagerActivigty gone = Robolectric.buildActivity(viewpagerActivigty.class,
                open.putExtra("story", "[{\"id\": \"https://i.instagram.com/media/gone.jpg\"}]")).setup().get();
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] failed = {false};
        // The listener is added to this viewer's own fetch instance, so it hears the failed
        // download.
        gone.fetch.addListener(new AbstractFetchListener() {
            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                failed[0] = true;
            }
        });
        gone.findViewById(R.id.share).performClick();
        assertTrue(LocalServer.waitFor(() -> failed[0]));
        // After the error the progress layout is hidden again.
        assertEquals(View.GONE, gone.progressLayout.getVisibility());
    }
}
