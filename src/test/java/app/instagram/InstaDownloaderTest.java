/*
 * Drives InstaDownloaderActivity under Robolectric against the local Instagram server that the
 * base class starts for each test, and checks the fetch results, the login and follow flows, the
 * URL rewriting, the error toast and hashtag copying. Most tests start with paste, which builds
 * the activity and taps its paste button. When a fetch fails, loginFromDialog waits for the dialog
 * and returns the login intent it starts for a result. logIn then opens StoryLoginActivity with
 * that intent, sets the session cookies and simulates a loaded resource. Fetches run
 * asynchronously, so each result is awaited with LocalServer.waitFor before it is asserted.
 */
package app.instagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.InstaDownloaderActivity;
import alnonix.videodownloader.statussaver.activities.StoryLoginActivity;
import testutil.LocalServer;

public class InstaDownloaderTest extends InstagramTestBase {

    /**
     * The system clipboard of the test application: paste writes links into it and the hashtag
     * test reads the copied tags back from it.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static InstaDownloaderActivity paste(String clip) {
        // The clip is set before the activity is built and the button tapped, so the paste finds
        // the text already there; the first test shows that text around the link and a query
        // string are accepted.
        clipboard().setPrimaryClip(ClipData.newPlainText("link", clip));
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before the tap.
        InstaDownloaderActivity activity = Robolectric.buildActivity(InstaDownloaderActivity.class,
                new Intent(app(), InstaDownloaderActivity.class).putExtra("type", 1)).setup().get();
        activity.findViewById(R.id.pstbtn).performClick();
        return activity;
    }

    /** Waits for the failed fetch's dialog, taps its login button and returns the login intent. */
    private static Intent loginFromDialog(InstaDownloaderActivity activity) throws Exception {
        // The dialog appears only after the failed network round trip, so this polls until it
        // exists and is showing; assertTrue fails the test if waitFor gives up.
        assertTrue(LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.loginbtn).performClick();
        // The dialog starts the login for a result, so the intent is taken from the results queue;
        // the tests later answer it through receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The login screen for that intent, after the WebView loaded a page with the session cookies. */
    private static StoryLoginActivity logIn(Intent intent, String resourceUrl) {
        StoryLoginActivity login = Robolectric.buildActivity(StoryLoginActivity.class, intent).setup().get();
        // Both cookies are set before the simulated resource load, because the tests expect the
        // login screen to pick them up at that moment and store them under "cooki".
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "ds_user_id=42");
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=s3cr3t");
        // The WebViewClient is called directly instead of loading a page; the resource URL selects
        // the case: the Instagram home page completes a login, a friendships follow or unfollow
        // URL records a follow flag.
        shadowOf(login.webView).getWebViewClient().onLoadResource(login.webView, resourceUrl);
        return login;
    }

    @Test
    public void postWithTwoItemsPagesBothAndDownloadsTheSelectedVideo() throws Exception {
        // The link sits inside other words and carries a utm query, and the fetch still yields
        // this post's two items.
        InstaDownloaderActivity activity = paste("look https://www.instagram.com/p/TWOITEMS/?utm_source=ig_web_copy_link");
        assertTrue(LocalServer.waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE));
        assertEquals(2, activity.resultPager.getAdapter().getCount());
        assertEquals("Beach day #sun #sea\n", activity.captionView.getText().toString());
        // The first page is an image, so only the image button is enabled; moving to page 1, a
        // video, enables the video button.
        assertTrue(activity.downloadImageButton.isEnabled());
        assertFalse(activity.downloadVideoButton.isEnabled());
        activity.resultPager.setCurrentItem(1);
        assertTrue(activity.downloadVideoButton.isEnabled());
        activity.downloadVideoButton.performClick();
        // downloaded() waits for exactly one file in the download folder, so this also shows that
        // the click started a single download.
        assertEquals("mp4 wave", downloaded());
    }

    @Test
    public void privatePostWithoutCookieOffersLoginAndRefetchesAfterIt() throws Exception {
        // No cookie is stored, so the fetch of this private post fails and the dialog offers a
        // login marked by the "insta" extra.
        InstaDownloaderActivity activity = paste("https://www.instagram.com/p/SECRET/");
        Intent loginIntent = loginFromDialog(activity);
        assertTrue(loginIntent.getBooleanExtra("insta", false));
        assertEquals(View.GONE, activity.resultLayout.getVisibility());

        StoryLoginActivity login = logIn(loginIntent, "https://www.instagram.com/");
        assertTrue(cookiePrefs().getString("cooki", "").contains("sessionid=s3cr3t"));
        assertTrue(login.isFinishing());
        // Even a cancelled result makes the activity fetch again, now with the stored session
        // cookie.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        assertTrue(LocalServer.waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE));
        assertEquals(1, activity.resultPager.getAdapter().getCount());
        // The refetched post has one page and its caption layout stays hidden.
        assertEquals(View.GONE, activity.captionLayout.getVisibility());
    }

    @Test
    public void followIsRecordedUnderThePostKeyTheDownloaderLooksUp() throws Exception {
        // With a cookie already stored, the failed fetch offers a follow (the "follower" extra)
        // instead of a login.
        cookiePrefs().edit().putString("cooki", "ds_user_id=42; sessionid=s3cr3t").commit();
        InstaDownloaderActivity activity = paste("https://www.instagram.com/p/GONE/?igshid=1");
        Intent loginIntent = loginFromDialog(activity);
        assertTrue(loginIntent.getBooleanExtra("follower", false));

        // After a follow resource loads, the login screen opens the post URL with its igshid query
        // removed, and stores true under that same URL as the key.
        StoryLoginActivity login = logIn(loginIntent, "https://www.instagram.com/web/friendships/7/follow/");
        assertEquals("https://www.instagram.com/p/GONE/", shadowOf(login.webView).getLastLoadedUrl());
        assertTrue(cookiePrefs().getBoolean("https://www.instagram.com/p/GONE/", false));
        // Answering the login result shows a notice dialog, identified by its cancel button.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice.findViewById(R.id.cancelbtn));
        notice.dismiss();

        // followed: a failed fetch of the same post shows the notice again, not the follow offer
        activity.findViewById(R.id.chkurl).performClick();
        // The dialogs are compared by reference, so this waits until a new dialog replaces the
        // dismissed notice.
        assertTrue(LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != notice));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn));

        // The unfollow reuses the still-open login screen; getBoolean with default true returning
        // false shows that the flag is stored as false, not removed.
        shadowOf(login.webView).getWebViewClient().onLoadResource(login.webView, "https://www.instagram.com/web/friendships/7/unfollow/");
        assertFalse(cookiePrefs().getBoolean("https://www.instagram.com/p/GONE/", true));
    }

    @Test
    public void linksAreRewrittenToTheJsonAndTheCookieGoesToInstagramHostsOnly() throws Exception {
        cookiePrefs().edit().putString("cooki", "sessionid=s3cr3t").commit();
        // This text holds no link, so no request is queued; the loop then queues one request for
        // each typed link.
        InstaDownloaderActivity activity = paste("no link here");
        String[] links = {"https://www.instagram.com/p/AB/?igshid=x", "https://instagram.com/tv/CD/",
                "https://notinstagram.com/p/EF/", "https://www.instagram.com/p/GH"};
        for (String link : links) {
            activity.urlEdit.setText(link);
            activity.findViewById(R.id.chkurl).performClick();
        }
        Map<String, String> cookies = new HashMap<>();
        // The filter always returns false, so no request is cancelled; cancelAll only serves to
        // visit every queued request and record its URL and Cookie header.
        InstaDownloaderActivity.requestQueue.cancelAll(request -> {
            try {
                cookies.put(request.getUrl(), request.getHeaders().get("Cookie"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return false;
        });
        assertEquals(4, cookies.size());
        assertEquals("sessionid=s3cr3t", cookies.get("https://www.instagram.com/p/AB/?__a=1"));
        assertEquals("sessionid=s3cr3t", cookies.get("https://instagram.com/tv/CD/?__a=1"));
        // The other host is still requested but gets no Cookie header; containsKey separates this
        // from a missing request.
        assertNull(cookies.get("https://notinstagram.com/p/EF/?__a=1"));
        assertTrue(cookies.containsKey("https://notinstagram.com/p/EF/?__a=1"));
        // a link neither ending in "/" nor carrying "/?" gets both, and becomes lastUrl
        assertTrue(cookies.containsKey("https://www.instagram.com/p/GH/?__a=1"));
        assertEquals("https://www.instagram.com/p/GH/?__a=1", activity.lastUrl);
    }

    @Test
    public void postAnswerWithoutTheExpectedKeysEndsTheWaitWithAMessage() throws Exception {
        InstaDownloaderActivity activity = paste("https://www.instagram.com/p/CHANGED/");
        // The progress bar hides once the unreadable answer is handled, and only then is the toast
        // checked.
        assertTrue(LocalServer.waitFor(() -> activity.progressBar.getVisibility() == View.GONE));
        assertEquals("Unable to read this post!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultLayout.getVisibility());
    }

    @Test
    public void hashtagsAreCopiedFromTheCaptionOrNoneIsSaid() {
        InstaDownloaderActivity activity = paste("no link here");
        // From "#sun, #sea_side!" the copy is " #sun #sea_side": punctuation ends a tag, the
        // underscore stays in it, and each tag is preceded by a space.
        activity.captionView.setText("Beach day #sun, #sea_side!\n");
        activity.copyTagButton.performClick();
        assertEquals(" #sun #sea_side", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // A bare "#" is no tag, so nothing new is copied and the clipboard still holds the earlier
        // tags.
        activity.captionView.setText("no tags # here\n");
        activity.copyTagButton.performClick();
        assertEquals(" #sun #sea_side", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }
}
