/*
 * Lets the user give a link to an Instagram or IGTV post, fetches the post's JSON form with
 * Volley, and shows its images and videos in a pager with the caption, so that each item can be
 * downloaded. fetchPost rewrites the link to end in "?__a=1", keeps it in lastUrl, and queues a
 * GET that sends the saved login cookie only to instagram.com hosts. A parsed response fills an
 * ImagePagerAdapter and sets selectedMedia, which the page listener and the download buttons then
 * read. A failed request opens a bottom dialog that leads to StoryLoginActivity, and
 * onActivityResult either fetches lastUrl again or shows a follow notice. Native and interstitial
 * ads load in onCreate, and downloads count toward a rating prompt.
 */
package alnonix.videodownloader.statussaver.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.nativetemplates.TemplateView;
import alnonix.videodownloader.statussaver.utils.Global;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import k.d.b.c.g.a.kx1;

import common.utils.FileUtils;

import app.listeners.InstaDownloaderCallback;
import app.gallery.ui.ImagePagerAdapter;
import app.ads.AdManager;
import app.ads.DownloadManager;
import app.main.BaseActivity;
import app.model.DownloadData;
import app.model.ProfileInfo;
import app.ui.theme.BackgroundHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can dispatch the download buttons and one paste
 * button by view id. The paste and check buttons wired in onCreate use their own lambdas instead.
 */
public class InstaDownloaderActivity extends BaseActivity implements View.OnClickListener {
    public Button pasteButton;
    public Button checkButton;
    public Button copyTextButton;
    public Button copyTagButton;
    public LinearLayout captionLayout;
    public TextView captionView;
    public ClipboardManager clipboardManager;
    /**
     * Static, so other code can reach the activity without a reference to it. onResume sets it and
     * onDestroy clears it.
     */
    public static InstaDownloaderActivity instance;
    /**
     * Static and replaced by a new Volley queue in every onCreate. fetchPost adds to it, so no
     * fetch may run before onCreate has created the queue.
     */
    public static RequestQueue requestQueue;
    public TemplateView nativeAdView;
    /**
     * Holds the rewritten "?__a=1" link of the most recent fetchPost call. It stays empty before
     * the first fetch, and onActivityResult skips the refetch while it is empty.
     */
    public String lastUrl = "";
    /**
     * Built in both initAds and onCreate, so whichever of them runs last owns this field. onClick
     * shows it only when it reports loaded.
     */
    public InterstitialAd interstitialAd;
    /**
     * The item on the pager's current page. It is set to the first item after each successful load
     * and replaced on every page change.
     */
    public ProfileInfo selectedMedia;

    /**
     * Runs the base ad setup first, then builds an interstitial from the string resource and
     * starts loading it.
     */
    @Override
    public void initAds() {
        super.initAds();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Performs the normal back action first and then returns whatever the base implementation
     * reports.
     */
    @Override
    public boolean handleBackPress() {
        onBackPressed();
        return super.handleBackPress();
    }

    public final void fetchPost(String url) {
        // Replaces the calling thread's StrictMode policy with one that permits every operation.
        // The change stays in force after this method returns.
        StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Everything from the first "/?" onward is dropped, which removes any query string, and
        // "/?__a=1" is then appended.
        if (url.contains("/?")) {
            url = url.substring(0, url.indexOf("/?"));
            url = url + "/?__a=1";
            lastUrl = url;
        } else if (url.substring(url.length() - 1).equalsIgnoreCase("/")) {
            url = url + "?__a=1";
            lastUrl = url;
        } else {
            url = url + "/?__a=1";
            lastUrl = url;
        }

        // Both download buttons stay disabled until a response yields at least one item, so an
        // earlier selection cannot be downloaded while a new post loads.
        downloadImageButton.setEnabled(false);
        downloadVideoButton.setEnabled(false);
        this.resultLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // A new list for each call, captured by the response listener, so items from two calls
        // never mix.
        ArrayList<ProfileInfo> images = new ArrayList<>();
        // A final copy of the rewritten link, because url is reassigned and the anonymous request
        // class can only capture a final value. getHeaders checks this link's host.
        final String requestUrl = url;

        // Volley delivers both the response and the error to the main thread, which is why the
        // listeners update views directly.
        requestQueue.add(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    String caption = "";
                    // An empty body skips parsing and leaves the list empty. The progress bar is
                    // then hidden and nothing else on screen changes.
                    if (!response.equals("")) {
                        JSONObject rootObj = new JSONObject(response);
                        // The post sits at graphql then shortcode_media. getJSONObject throws
                        // JSONException when either key is absent.
                        JSONObject graphObj = rootObj.getJSONObject("graphql");
                        JSONObject postObj = graphObj.getJSONObject("shortcode_media");

                        JSONObject captionObj = postObj.getJSONObject("edge_media_to_caption");
                        JSONArray captionEdges = captionObj.getJSONArray("edges");

                        // Each caption edge's text is appended with a newline, so edges "a" and
                        // "b" give "a\nb\n".
                        if (captionEdges.length() != 0) {
                            for (int i = 0; i < captionEdges.length(); i++) {
                                JSONObject captionNode = captionEdges.getJSONObject(i).getJSONObject("node");
                                caption = caption + captionNode.getString("text") + "\n";
                            }
                        }

                        // A post with several items carries them as child edges, and each child
                        // becomes one pager page. In ProfileInfo, imageUrl holds the display image
                        // URL, isVideo holds the is_video flag, and videoUrl holds the video URL,
                        // which is set only for videos.
                        if (postObj.has("edge_sidecar_to_children")) {
                            JSONObject childrenObj = postObj.getJSONObject("edge_sidecar_to_children");
                            JSONArray children = childrenObj.getJSONArray("edges");

                            // Children are added in JSON order, which becomes the page order.
                            for(int i = 0; i < children.length(); ++i) {
                                JSONObject edge = children.getJSONObject(i);
                                JSONObject node = edge.getJSONObject("node");
                                ProfileInfo image = new ProfileInfo();
                                image.imageUrl = node.getString("display_url");
                                image.isVideo = node.getBoolean("is_video");
                                // video_url is read only for video nodes, so image nodes need not
                                // carry it.
                                if (node.getBoolean("is_video")) {
                                    image.videoUrl = node.getString("video_url");
                                }

                                images.add(image);
                            }
                        } else {
                            // A single-item post has no children and yields exactly one page,
                            // built from the top-level fields.
                            ProfileInfo image = new ProfileInfo();
                            image.imageUrl = postObj.getString("display_url");
                            image.isVideo = postObj.getBoolean("is_video");
                            if (postObj.getBoolean("is_video")) {
                                image.videoUrl = postObj.getString("video_url");
                            }
                            images.add(image);
                        }
                    }

                    // A missing JSON key throws before this line; the catch below then hides the
                    // progress bar and tells the user, and both download buttons stay disabled.
                    InstaDownloaderActivity.getProgressBarView(InstaDownloaderActivity.this).setVisibility(View.GONE);
                    // With zero items the result area stays hidden and no message appears.
                    if (images.size() > 0) {
                        InstaDownloaderActivity.this.resultLayout.setVisibility(View.VISIBLE);
                        // A new adapter replaces any earlier one. The page listener indexes into
                        // its images list.
                        InstaDownloaderActivity.this.resultAdapter = new ImagePagerAdapter(images);
                        InstaDownloaderActivity.this.resultPager.setAdapter(resultAdapter);
                        // The pager opens on page 0, and no page-selected event is relied on for
                        // it, so the first item is picked here directly.
                        selectedMedia = resultAdapter.images.get(0);
                        if (caption.isEmpty()) {
                            captionLayout.setVisibility(View.GONE);
                        } else {
                            captionLayout.setVisibility(View.VISIBLE);
                        }
                        // The text is replaced even when it is empty, so an earlier post's caption
                        // never lingers for the copy buttons.
                        captionView.setText(caption);

                        // Every item has a display URL, so the image button is enabled in both
                        // branches. The video button is enabled only for a video item.
                        if (selectedMedia.isVideo) {
                            downloadImageButton.setEnabled(true);
                            downloadVideoButton.setEnabled(true);
                        } else {
                            downloadImageButton.setEnabled(true);
                            downloadVideoButton.setEnabled(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    InstaDownloaderActivity.getProgressBarView(InstaDownloaderActivity.this).setVisibility(View.GONE);
                    Toast.makeText(InstaDownloaderActivity.this, "Unable to read this post!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    InstaDownloaderActivity.getProgressBarView(InstaDownloaderActivity.this).setVisibility(View.GONE);
                    Toast.makeText(InstaDownloaderActivity.this, "Unable to read this post!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only the progress bar is hidden here. The result area was hidden when the fetch
                // started, and it stays hidden.
                InstaDownloaderActivity.getProgressBar(InstaDownloaderActivity.this).setVisibility(View.GONE);

                // An absent or empty "cooki" preference is treated as not logged in. The user then
                // gets the private-profile dialog with later and login buttons.
                if(InstaDownloaderActivity.this.getSharedPreferences("vsdDownloadingpref",
                        Context.MODE_PRIVATE).getString("cooki",
                        "").equalsIgnoreCase("") ) {

                    final Dialog dialog = new Dialog(InstaDownloaderActivity.this);
                    // The no-title feature must be requested before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so back presses do not close it; only one of its two buttons
                    // does.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.private_profile_dialof);

                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.gravity = Gravity.BOTTOM;
                    // MATCH_PARENT width and WRAP_CONTENT height give a full-width sheet at the
                    // bottom.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Clearing FLAG_DIM_BEHIND leaves the activity behind the dialog undimmed.
                    wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);

                    // Later only closes the dialog. Login closes it and opens StoryLoginActivity
                    // with request code 71, after which onActivityResult fetches lastUrl again.
                    dialog.findViewById(R.id.laterbtn).setOnClickListener((v) -> dismissPrivateDialog(dialog,v));
                    dialog.findViewById(R.id.loginbtn).setOnClickListener((v) -> startLogin(dialog,v));

                    dialog.show();

                } else {
                    //Logged in: check whether the profile is already followed
                    String url = lastUrl;
                    if (url.contains("/?__a=1")) {
                        url = url.replace("/?__a=1", "/");
                    }
                    // Reads false when no entry exists for this link.
                    boolean isFollowed = InstaDownloaderActivity.this.getSharedPreferences("vsdDownloadingpref",
                            Context.MODE_PRIVATE).getBoolean(url,
                            false);

                    // True shows the further-follow notice. False shows the follow dialog, whose
                    // login button passes lastUrl to StoryLoginActivity under request code 72.
                    if (isFollowed) {
                        showFurtherFollowDialog();
                    } else {

                        final Dialog dialog = new Dialog(InstaDownloaderActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.private_follow_dialof);

                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.gravity = Gravity.BOTTOM;
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        window.setAttributes(wlp);

                        dialog.findViewById(R.id.laterbtn).setOnClickListener((v) -> dismissFollowDialog(dialog,v));
                        dialog.findViewById(R.id.loginbtn).setOnClickListener((v) -> startLoginForFollower(dialog,v));

                        dialog.show();

                    }
                }
            }
        }
        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it performs the request, so a cookie saved after login
                // applies to the next fetch without rebuilding anything.
                String cookie = InstaDownloaderActivity.this.getSharedPreferences("vsdDownloadingpref",
                        Context.MODE_PRIVATE).getString("cooki",
                        null);
                HashMap<String, String> headers = new HashMap<String, String>();
                // The Cookie header is left out when no cookie is saved, when it is empty, or when
                // the request host is not instagram.com or one of its subdomains.
                if (cookie == null || cookie.equalsIgnoreCase("") || !isInstagramHost(requestUrl)) {
                } else {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }

        });
    }

    private static boolean isInstagramHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("instagram.com") || host.endsWith(".instagram.com");
    }

    /**
     * Returns the progressBar field. The success path calls this one.
     */
    public static ProgressBar getProgressBarView(InstaDownloaderActivity activity) {
        return activity.progressBar;
    }

    /**
     * Returns the same progressBar field as getProgressBarView. The error path calls this one.
     */
    public static ProgressBar getProgressBar(InstaDownloaderActivity activity) {
        return activity.progressBar;
    }

    /**
     * The page listener uses this to check that an adapter exists before it indexes into it.
     */
    public static ImagePagerAdapter getResultAdapter(InstaDownloaderActivity activity) {
        return activity.resultAdapter;
    }

    /**
     * Request code 72 makes onActivityResult show the further-follow notice instead of refetching.
     * The url extra is lastUrl, the link of the last fetch, or "" before any fetch.
     */
    public void startLoginForFollower(Dialog dialog, View v) {
        dialog.dismiss();
        final Intent intent = new Intent(InstaDownloaderActivity.this, StoryLoginActivity.class);
        intent.putExtra("follower", true);
        intent.putExtra("url", lastUrl);
        startActivityForResult(intent, 72);
    }

    /**
     * Closes the private-profile dialog and opens the login screen with the "insta" flag. Request
     * code 71 falls to the refetch branch of onActivityResult.
     */
    public void startLogin(Dialog dialog, View v) {
        dialog.dismiss();
        final Intent intent = new Intent(InstaDownloaderActivity.this, StoryLoginActivity.class);
        intent.putExtra("insta", true);
        startActivityForResult(intent, 71);
    }

    /**
     * The request queue is created before the "action" extra can start a fetch further down, since
     * fetchPost needs it. The click listeners use clipboardManager only when tapped, which is
     * after this method has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_downloader);
        kx1.C0("aa3n1nkrfh910lo");
        requestQueue = Volley.newRequestQueue(this);
        this.urlEdit = this.findViewById(R.id.urlEdit);
        this.downloadImageButton = this.findViewById(R.id.downloadImage);
        this.downloadVideoButton = this.findViewById(R.id.downloadVideo);

        this.pasteButton = this.findViewById(R.id.pstbtn);
        this.checkButton = this.findViewById(R.id.chkurl);

        // Pastes the clipboard text into the field and pulls a link out of it. The pattern matches
        // "http" or "https", then "://", then characters up to the first whitespace or quote.
        pasteButton.setOnClickListener(view -> {
            if (Global.getInstance().isNetworkAvailable()) {

                InstaDownloaderActivity.this.urlEdit.setText(FileUtils.getClipboardText(InstaDownloaderActivity.this));
                String url = FileUtils.extractUrl(InstaDownloaderActivity.this.urlEdit.getText().toString(),
                        "(http(s)?:\\/\\/[^\\s\"']+)");
                // This is a substring test on the whole link, not a host test. The cookie header
                // applies its own host test.
                if (url.isEmpty() || !url.contains("instagram.com")) {
                    Toast.makeText(getApplicationContext(),
                            "Please check url. if correct!", Toast.LENGTH_LONG).show();
                } else {
                    InstaDownloaderActivity.this.fetchPost(url);
                }

            } else {
                Toast.makeText(InstaDownloaderActivity.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        });

        // Works on whatever text is in the field at the time of the tap. An empty field only
        // brings up a prompt to paste a link.
        checkButton.setOnClickListener(view -> {
            if (Global.getInstance().isNetworkAvailable()) {

                if (!InstaDownloaderActivity.this.urlEdit.getText().toString().isEmpty()) {
                    String url = FileUtils.extractUrl(InstaDownloaderActivity.this.urlEdit.getText().toString(),
                            "(http(s)?:\\/\\/[^\\s\"']+)");
                    if (url.isEmpty() || !url.contains("instagram.com")) {
                        Toast.makeText(getApplicationContext(),
                                "Please check url. if correct!", Toast.LENGTH_LONG).show();
                    } else {
                        InstaDownloaderActivity.this.fetchPost(url);
                    }
                } else {
                    Toast.makeText(InstaDownloaderActivity.this, "Please paste url", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(InstaDownloaderActivity.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        });

        this.progressBar = this.findViewById(R.id.progressBar);
        this.resultLayout = this.findViewById(R.id.resultLayout);
        this.captionLayout = this.findViewById(R.id.captionll);
        this.copyTagButton = this.findViewById(R.id.btncopyTag);
        this.copyTextButton = this.findViewById(R.id.btncopyTxt);
        this.captionView = this.findViewById(R.id.captiontv);
        this.resultPager = this.findViewById(R.id.resultViewPager);
        // A "type" extra of 1 sets the Instagram title and hint, and 2 sets the IGTV ones. Any
        // other value, or no extras at all, keeps the layout defaults.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.getInt("type",-1) == 1) {//Instagram
                this.getSupportActionBar().setTitle("Instagram Downloader");
                urlEdit.setHint("Paste Link of Instagram");
            } else if (extras.getInt("type",-1) == 2) {//IGTV
                this.getSupportActionBar().setTitle("IGTV Downloader");
                urlEdit.setHint("Paste Link of IGTV");
            }
        }

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Loads an interstitial through AdManager, which is separate from the interstitialAd field
        // built below.
        AdManager.getInstance(this).loadInterstitial(this);

        // Copies the caption exactly as shown, trailing newlines included.
        this.copyTextButton.setOnClickListener((view) -> {
            String message = "Text has been copied to system clipboard.";
            ClipData clip = ClipData.newPlainText("copyfull", InstaDownloaderActivity.this.captionView.getText().toString());
            InstaDownloaderActivity.this.clipboardManager.setPrimaryClip(clip);
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            AdManager.getInstance(this).loadInterstitial(this);
        });
        this.copyTagButton.setOnClickListener((view) -> {
            String message = "";
            String caption = InstaDownloaderActivity.this.captionView.getText().toString();
            // A hashtag is "#" followed by word characters. For the caption "Sun #beach #sea!" the
            // loop builds " #beach #sea", with a leading space, because "!" is not a word
            // character.
            Pattern hashtagPattern = Pattern.compile("(#\\w+)");
            Matcher matcher = hashtagPattern.matcher(caption);
            String hashtags = "";

            while (matcher.find()) {
                hashtags = hashtags + " " + matcher.group(1);
            }

            if (hashtags.isEmpty()) {
                message = "There is no Hashtag";
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            } else {
                message = "HashTags has been copied to system clipboard.";
                ClipData clip = ClipData.newPlainText("copytag", hashtags);
                InstaDownloaderActivity.this.clipboardManager.setPrimaryClip(clip);
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            }
        });
        // The native ad goes to populateNativeAd once it loads, and ad events go to
        // InstaDownloaderCallback.
        String adUnitId = this.getResources().getString(R.string.native_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::populateNativeAd;
        InstaDownloaderCallback adListener = new InstaDownloaderCallback(this);
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // An "action" extra of true starts a fetch during onCreate. The field is then filled from
        // the clipboard, and that text is what gets fetched. Only an empty extraction is rejected
        // here: unlike the buttons, this path does not require the link to contain instagram.com.
        if (this.getIntent().getBooleanExtra("action",false)) {
            this.urlEdit.setText(this.getIntent().getStringExtra("url"));
            if (Global.getInstance().isNetworkAvailable()) {

                InstaDownloaderActivity.this.urlEdit.setText(FileUtils.getClipboardText(InstaDownloaderActivity.this));
                String url = FileUtils.extractUrl(InstaDownloaderActivity.this.urlEdit.getText().toString(),
                        "(http(s)?:\\/\\/[^\\s\"']+)");
                if (url.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check url. if correct!", Toast.LENGTH_LONG).show();
                } else {
                    InstaDownloaderActivity.this.fetchPost(url);
                }
            } else {
                Toast.makeText(InstaDownloaderActivity.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
        this.clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        // Keeps selectedMedia and both buttons in step with the page the user swipes to.
        resultPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // No adapter exists before the first successful load. After that, the position
                // indexes the adapter's images list.
                if (InstaDownloaderActivity.getResultAdapter(InstaDownloaderActivity.this) != null) {
                    selectedMedia = resultAdapter.images.get(position);

                    if (selectedMedia.isVideo) {
                        downloadImageButton.setEnabled(true);
                        downloadVideoButton.setEnabled(true);
                    } else {
                        downloadImageButton.setEnabled(true);
                        downloadVideoButton.setEnabled(false);

                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * Chooses the menu by the same "type" extra as onCreate. With any other type, no items are
     * inflated, but true is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.getInt("type",-1) == 1) {//Instagram
                this.getMenuInflater().inflate(R.menu.insta_downloader, menu);
            } else if (extras.getInt("type",-1) == 2) {//IGTV
                this.getMenuInflater().inflate(R.menu.igtv_downloader, menu);
            }
        }


        return true;
    }

    /**
     * When the app is not installed, the launch intent is null and starting it throws, so the
     * catch chooses the install message by type. The method always returns the base handler's
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        if (id == R.id.openInsta) {
            Intent intent = null;
            try {
                Bundle extras = this.getIntent().getExtras();
                if (extras.getInt("type",-1) == 1) {//Instagram
                    intent = this.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                } else if (extras.getInt("type",-1) == 2) {//IGTV
                    intent = this.getPackageManager().getLaunchIntentForPackage("com.instagram.igtv");
                }
                this.startActivity(intent);
            } catch (Exception e) {
                Bundle extras = this.getIntent().getExtras();
                if (extras.getInt("type",-1) == 1) {//Instagram
                    Toast.makeText(this, "Please install Instagram app!", Toast.LENGTH_SHORT).show();
                } else if (extras.getInt("type",-1) == 2) {//IGTV
                    Toast.makeText(this, "Please install IGTV app!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Please install Instagram app!", Toast.LENGTH_SHORT).show();
                }

            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The static instance points to the activity that was last resumed, until it is destroyed.
        instance = this;

        super.onResume();
    }

    /**
     * Clears the static only while it still points here, so that a newer instance resumed since
     * then keeps its reference.
     */
    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Click handler for the follow dialog's later button. It only closes the dialog.
     */
    public static void dismissFollowDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Click handler for the private-profile dialog's later button. It only closes the dialog.
     */
    public static void dismissPrivateDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * 0xffffff as an int has an alpha of zero, so the template's background is fully transparent.
     * The template view is looked up again for each loaded ad.
     */
    public void populateNativeAd(UnifiedNativeAd unifiedNativeAd) {
        BackgroundHolder styles = new BackgroundHolder();
        styles.background = new ColorDrawable(0xffffff);
        nativeAdView = findViewById(R.id.my_template);
        nativeAdView.setStyles(styles);
        nativeAdView.setNativeAd(unifiedNativeAd);

    }

    /**
     * Unlike the other two dialogs this one is cancelable, so back or an outside tap also closes
     * it, besides the cancel button.
     */
    public void showFurtherFollowDialog() {
        Dialog dialog = new Dialog(InstaDownloaderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.private_follow_dialof_further);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.findViewById(R.id.cancelbtn).setOnClickListener((view) -> dialog.dismiss());

        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 72) {
            showFurtherFollowDialog();
        } else {
            if (!lastUrl.isEmpty()) {
                fetchPost(lastUrl);
            }
        }

    }

    /**
     * Permission request code 1 only brings up a toast. The download is not restarted, and the
     * user must tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(InstaDownloaderActivity.this, "Permissions granted please try now!", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(InstaDownloaderActivity.this, "Permissions are required to download media!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Dispatches by view id. Each download shows the interstitial if it is ready, but the download
     * starts without waiting for it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.downloadImage: {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                DownloadData item = new DownloadData();
                // An image download takes the display URL stored in imageUrl; a video download
                // takes videoUrl. selectedMedia is null until a result has loaded.
                item.url = selectedMedia.imageUrl;
                // FileUtils supplies the file name and the extension is fixed. The DownloadManager
                // constructor takes the item and the download from there.
                item.fileName = FileUtils.newFileName();
                item.extension = ".jpg";

                new DownloadManager(this, item);
                Toast.makeText(this, "Download started ...", Toast.LENGTH_LONG).show();

                // While the app is not rated, each download raises the counter until it exceeds
                // 10. From a count of 10 the next download makes it 11, and from then on each
                // download shows the rating prompt instead of counting.
                if (!Global.getInstance().isRated()) {
                    if (Global.getInstance().getCounter() > 10) {
                        showRatePrompt();
                    } else {
                        Global.getInstance().setCounter(Global.getInstance().getCounter() + 1);
                    }
                }

            }
            break;

            case R.id.downloadVideo:

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                DownloadData item = new DownloadData();
                // videoUrl is set only for video items. The video button is enabled only while
                // such an item is selected.
                item.url = selectedMedia.videoUrl;
                item.fileName = FileUtils.newFileName();
                item.extension = ".mp4";

                new DownloadManager(this, item);
                Toast.makeText(this, "Download started ...", Toast.LENGTH_LONG).show();

                if (!Global.getInstance().isRated()) {
                    if (Global.getInstance().getCounter() > 10) {
                        showRatePrompt();
                    } else {
                        Global.getInstance().setCounter(Global.getInstance().getCounter() + 1);
                    }
                }


                break;

            // Does the same as the paste lambda in onCreate, but is reached through onClick by
            // this view id.
            case R.id.pasteBtn:
                if (Global.getInstance().isNetworkAvailable()) {

                    this.urlEdit.setText(FileUtils.getClipboardText(this));
                    String url = FileUtils.extractUrl(this.urlEdit.getText().toString(),
                            "(http(s)?:\\/\\/[^\\s\"']+)");
                    if (url.isEmpty() || !url.contains("instagram.com")) {
                        Toast.makeText(getApplicationContext(),
                                "Please check url. if correct!", Toast.LENGTH_LONG).show();
                    } else {
                        this.fetchPost(url);
                    }


                } else {
                    Toast.makeText(this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

}
