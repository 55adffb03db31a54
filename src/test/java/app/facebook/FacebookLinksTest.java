/*
 * Covers the link screen SearchHistory and the browser screen WebViewActivity. A clip put on the
 * clipboard before SearchHistory starts decides what its copied-link bar shows, and its chips,
 * search box and buttons either start WebViewActivity with a "url" extra or only toast. offerVideo
 * builds WebViewActivity, feeds its WebViewClient a finished page and then a video URL served by
 * LocalServer, and waits for the "download" DownloadDialogFragment; later tests press its buttons
 * to download now, save for later into the download_later table, pick a folder or open the player.
 * WebViewActivity.instance is reset first because one test needs an already open web view to
 * receive the address.
 */
package app.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.SearchHistory;
import alnonix.videodownloader.statussaver.activities.VideoPlayerActivity;
import alnonix.videodownloader.statussaver.activities.WebViewActivity;
import alnonix.videodownloader.statussaver.utils.Global;
import app.fragments.DownloadDialogFragment;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import o.a.a.db.FavouriteDbHelper;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookLinksTest {

    /**
     * Toast text, compared exactly as shown.
     */
    private static final String NOT_FACEBOOK = "Link other then Facebook is not work.\nplease put facebook link here.";
    /**
     * 3000 bytes is shown as 3000 / 1024 = 2.93 KB and stored as size "3000".
     */
    private final byte[] video = new byte[3000];
    private LocalServer server;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        // Clearing the static handle keeps a web view from an earlier test from receiving
        // addresses in this one.
        WebViewActivity.instance = null;
        server = new LocalServer();
        // One nonzero byte lets the content check tell the downloaded file from a zero-filled one
        // of the same size.
        video[7] = 42;
        server.bodies.put("/v/clip.mp4", video);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static SearchHistory history(String copied) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip must be in place before setup, because the screen reads the clipboard when it
        // starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", copied));
        return Robolectric.setupActivity(SearchHistory.class);
    }

    /** The page the history screen started, or null when it started none. */
    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** Opens the page in WebViewActivity, lets it load the video, and returns the dialog it offers. */
    private DownloadDialogFragment offerVideo(String page) throws Exception {
        web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", page)).setup().get();
        // The client's callbacks are called directly: first the page finishes, then a resource
        // whose URL is the served video is reported.
        web.webViewClient.onPageFinished(web.webView, page);
        web.webViewClient.onLoadResource(web.webView, server.url("/v/clip.mp4"));
        // The dialog arrives after the client's callback returns, so its fragment is polled for by
        // tag.
        assertTrue(LocalServer.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag("download") != null));
        return (DownloadDialogFragment) web.getSupportFragmentManager().findFragmentByTag("download");
    }

    private static boolean closed(DownloadDialogFragment dialog) {
        // Idling runs the pending dismissal before isAdded() is read.
        shadowOf(Looper.getMainLooper()).idle();
        return !dialog.isAdded();
    }

    @Test
    public void copiedFacebookLinkOpensWebViewOnItAndBackLeaves() {
        SearchHistory history = history("https://www.facebook.com/cnn/videos/1/");
        assertEquals(View.VISIBLE, history.clipLayout.getVisibility());
        history.clipText.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals("https://www.facebook.com/cnn/videos/1/", intent.getStringExtra("url"));
        // Opening the copied link also finishes the history screen, and the new web view loads the
        // "url" extra.
        assertTrue(history.isFinishing());

        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://www.facebook.com/cnn/videos/1/", shadowOf(web.webView).getLastLoadedUrl());

        SearchHistory other = history("https://www.facebook.com/cnn/");
        // The cross hides the copied-link bar; the back button finishes the screen.
        other.crossIcon.performClick();
        assertEquals(View.GONE, other.clipLayout.getVisibility());
        other.findViewById(R.id.bckBtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void otherCopiedLinkShowsFacebookRootAndAnyOtherAddressOnlyToasts() {
        SearchHistory history = history("https://example.com/clip.mp4");
        // For a copied link off the site, the bar offers the site's root address instead of the
        // copied one.
        assertEquals("Link copied:https://www.facebook.com/", history.clipText.getText().toString());

        // Submitting an address off the site only toasts; nothing starts and the screen stays.
        history.searchView.setQuery("https://example.com/clip.mp4", true);
        assertEquals(NOT_FACEBOOK, ShadowToast.getTextOfLatestToast());
        assertNull(opened(history));
        assertFalse(history.isFinishing());

        // The copy icon opens the address the bar shows.
        history.copyIcon.performClick();
        assertEquals("https://www.facebook.com/", opened(history));
    }

    @Test
    public void chipAndSearchOpenTheirAddresses() {
        SearchHistory history = history("");
        // The screen shows 20 chips; the view with id 2 is the chip for the address checked below.
        assertEquals(20, history.historyContainer.getChildCount());
        history.historyContainer.findViewById(2).performClick();
        assertEquals("https://www.facebook.com/cnn/", opened(history));

        history = history("");
        history.searchView.setQuery("www.facebook.com/bbcnews", false);
        history.findViewById(R.id.btnSearch).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals("http://www.facebook.com/bbcnews", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("saveHistory", false));
    }

    @Test
    public void searchKeepsHttpLinksAndTurnsWordsIntoASearchAddressThatIsNotOpened() {
        SearchHistory history = history("");
        history.searchView.setQuery("https://m.facebook.com/natgeo", true);
        assertEquals("https://m.facebook.com/natgeo", opened(history));

        history = history("");
        // Plain words are not opened; the same toast as for other sites is shown.
        history.searchView.setQuery("cnn news", true);
        assertEquals(NOT_FACEBOOK, ShadowToast.getTextOfLatestToast());
        assertNull(opened(history));
    }

    @Test
    public void urlExtraIsOpenedAtOnceInTheOpenWebView() {
        web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://www.facebook.com/")).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHistory.class).putExtra("url", "https://www.facebook.com/natgeo/");
        // Started with a "url" extra while a web view is open, the history screen finishes without
        // starting anything, hands the address to that web view and sets its isUserSearch to 1.
        SearchHistory history = Robolectric.buildActivity(SearchHistory.class, intent).setup().get();
        assertTrue(history.isFinishing());
        assertNull(opened(history));
        assertEquals(1, web.isUserSearch);
        assertEquals("https://www.facebook.com/natgeo/", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void videoOnThePageOffersTheDialogWithItsSizeAndHidingItCloses() throws Exception {
        DownloadDialogFragment dialog = offerVideo("https://www.facebook.com/cnn/videos/1/");
        assertEquals("Facebook", dialog.sourceText.getText().toString());
        // The size comes from the served body: 3000 bytes shows as 2.93 KB.
        assertEquals("2.93 KB", dialog.sizeText.getText().toString());
        assertEquals("MP4", dialog.typeText.getText().toString());
        assertEquals(server.url("/v/clip.mp4"), dialog.videoInfo.url);

        View sheet = dialog.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Hiding the bottom sheet dismisses the whole dialog, which is polled for because the
        // dismissal is posted.
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
        assertTrue(LocalServer.waitFor(() -> !dialog.isAdded()));
    }

    @Test
    public void downloadLandsTheFileUnderTheEditedName() throws Exception {
        DownloadDialogFragment dialog = offerVideo("https://www.facebook.com/cnn/videos/1/");
        dialog.downloadOneButton.performClick();
        // The path field starts with the current download folder.
        assertEquals(Global.getInstance().getDownloadDir(), dialog.pathEditText.getText().toString());
        // The name is given without extension; the file is saved as "my clip.mp4".
        dialog.nameEditText.setText("my clip");
        dialog.downloadButton.performClick();
        assertTrue(closed(dialog));

        File file = new File(Global.getInstance().getDownloadDir(), "my clip.mp4");
        assertTrue(LocalServer.waitFor(file::exists));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadLaterWritesTheRow() throws Exception {
        DownloadDialogFragment dialog = offerVideo("https://www.facebook.com/cnn/videos/1/");
        dialog.downloadLaterButton.performClick();
        // Saving for later closes the dialog and writes one row with the page address, the video
        // URL and the byte size as text.
        dialog.downloadLaterSaveButton.performClick();
        assertTrue(closed(dialog));

        Cursor row = new FavouriteDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT file_original_url, file_download_url, file_size FROM download_later", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("https://www.facebook.com/cnn/videos/1/", row.getString(0));
        assertEquals(server.url("/v/clip.mp4"), row.getString(1));
        assertEquals("3000", row.getString(2));
        row.close();
    }

    @Test
    public void chosenFolderIsStoredAndShown() throws Exception {
        DownloadDialogFragment dialog = offerVideo("https://www.facebook.com/cnn/videos/1/");
        dialog.downloadOneButton.performClick();
        dialog.changePathText.performClick();
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.getComponent().getClassName());

        // A folder under the app's files dir stands for the user's choice.
        String folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chosen").getPath();
        shadowOf(web).receiveResult(chooser, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder));
        // The chosen folder becomes the download folder and is shown in the path field.
        assertEquals(folder, Global.getInstance().getDownloadDir());
        assertEquals(folder, dialog.pathEditText.getText().toString());
    }

    @Test
    public void watchOpensThePlayerBackReturnsAndCancelCloses() throws Exception {
        DownloadDialogFragment dialog = offerVideo("https://www.facebook.com/cnn/videos/1/");
        dialog.downloadOneButton.performClick();
        dialog.watchQualityText.performClick();
        Intent player = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the video URL in its "video_path" extra.
        assertEquals(server.url("/v/clip.mp4"), player.getStringExtra("video_path"));

        // The details arrow brings back the details view, whose title view is again in the dialog;
        // cancel in the options then closes it.
        dialog.detailsArrow.performClick();
        assertEquals(dialog.titleText, dialog.getDialog().findViewById(R.id.videoTitle));
        dialog.downloadOneButton.performClick();
        dialog.cancelQualityButton.performClick();
        assertTrue(closed(dialog));
    }

    @Test
    public void sourceLabelFollowsTheOriginalAddress() throws Exception {
        // The label follows the page address: the Instagram address gives "Instagram" and any
        // other site gives "Web"; each call builds a new web view.
        assertEquals("Instagram", offerVideo("https://www.instagram.com/p/1/").sourceText.getText().toString());
        assertEquals("Web", offerVideo("https://example.com/page").sourceText.getText().toString());
    }
}
