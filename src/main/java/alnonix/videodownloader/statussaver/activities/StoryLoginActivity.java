/*
 * Shows the login page in a WebView and watches its cookies to capture the session once the user
 * signs in, in one of three modes chosen by intent extras. onCreate reads the "insta", "follower"
 * and "url" extras. It then either skips straight to UsersStoriesActivity when a saved login
 * exists or calls loadLoginPage, which installs a WebViewClient and loads the login page or the
 * requested URL. The client's onLoadResource and onPageFinished store the full cookie string in
 * the "vsdDownloadingpref" preferences. In the default mode, onLoadResource also saves the user id
 * and session id to Global prefs and opens UsersStoriesActivity.
 */
package alnonix.videodownloader.statussaver.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.delight.android.webview.AdvancedWebView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k.d.b.c.g.a.kx1;

import app.main.BaseActivity;
import app.main.core.helpers.FriendshipHelper;

public class StoryLoginActivity extends BaseActivity implements AdvancedWebView.Listener {

    public AdvancedWebView webView;

    /**
     * Shown in place of the page by onLoadResource once a session is captured in the default mode;
     * errorHtml is shown instead when both extracted ids come back empty.
     */
    public String loggedInHtml = "<!DOCTYPE html><html><body><div> <style>div{position: fixed; top: 50%; left: 50%; margin-top: -50px; margin-left: -50px;}</style><h1>Logged In</h1></div></body></html>";
    public String errorHtml = "<!DOCTYPE html><html><body><div> <style>div{position: fixed; top: 50%; left: 50%; margin-top: -50px; margin-left: -50px;}</style><h1>Something Went Wrong!. Please Try Again.</h1></div></body></html>";
    /**
     * Empty means loadLoginPage opens the login page; otherwise onCreate copies the "url" extra
     * here, and in follower mode the same value is the key passed to FriendshipHelper.
     */
    public String targetUrl = "";
    public FriendshipHelper friendshipHelper;
    /**
     * onCreate sets at most one of these, with "insta" winning when both extras are true; with
     * neither set the activity runs the default story login.
     */
    public Boolean instaMode = false, followerMode = false;

    @SuppressLint("SetJavaScriptEnabled")
    public void loadLoginPage() {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Returns group 1 of the first match, or "" when there is none; the value stops at the
            // next ';' or '=', so "ds_user_id=123; sessionid=abc" gives "123" for the first
            // pattern and "abc" for the second.
            public String extractCookieValue(String input, String regex) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(input);
                return matcher.find() ? matcher.group(1) : "";
            }

            // This runs for every resource the page loads, so the block below can fire many times
            // during one login until the screen finishes, and each pass rewrites the stored cookie
            // string.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String cookie = CookieManager.getInstance().getCookie(url);
                // The isFinishing check stops later resource loads from saving or launching
                // anything once an earlier pass has already called finish().
                if (cookie != null && cookie.contains("ds_user_id") && cookie.contains("sessionid") && !isFinishing()) {
                    String userId = extractCookieValue(cookie, "ds_user_id=([^=;]+)");
                    String sessionId = extractCookieValue(cookie, "sessionid=([^=;]+)");
                    String entireCookie = CookieManager.getInstance().getCookie(url);
                    SharedPreferences.Editor cookieEditor = getSharedPreferences("vsdDownloadingpref", MODE_PRIVATE).edit();
                    cookieEditor.putString("cooki", entireCookie);
                    cookieEditor.apply();
                    // Insta mode only needs the stored cookie string, so the screen closes as soon
                    // as both cookie names are present.
                    if (instaMode) {
                        finish();
                    } else if (followerMode) {
                        // Follow requests are recognised by URL path, and "unfollow" is tested
                        // first because it also contains "follow"; testing in the other order
                        // would record every unfollow as a follow.
                        if (url.contains("/web/friendships")) {
                            if (url.contains("unfollow"))
                                friendshipHelper.updateFollowState(targetUrl, false);
                            else if (url.contains("follow"))
                                friendshipHelper.updateFollowState(targetUrl, true);
                        }
                    } else {
                        // One non-empty id is enough to treat the login as done; both empty means
                        // the cookie names were present without values, since the regex needs at
                        // least one character.
                        if (!userId.isEmpty() || !sessionId.isEmpty()) {
                            view.loadData(loggedInHtml, "text/html", "UTF-8");
                            SharedPreferences.Editor editor = Global.getInstance().prefs.edit();
                            editor.putString("status", "login");
                            editor.putString("userId", userId);
                            editor.putString("sessionId", sessionId);
                            editor.apply();
                            // When a stories screen is already registered, CLEAR_TOP brings that
                            // instance back instead of stacking a second one on top.
                            if (UsersStoriesActivity.latestInstance != null) {
                                startActivity(new Intent(StoryLoginActivity.this, UsersStoriesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                startActivity(new Intent(StoryLoginActivity.this, UsersStoriesActivity.class));
                                finish();
                            }
                        } else {
                            view.loadData(errorHtml, "text/html", "UTF-8");
                        }
                    }
                }

            }

            // Hides the spinner for every finished page; the cookie string is stored again,
            // possibly as null, only when the exact home page URL finishes (case-insensitive), and
            // insta mode closes the screen there as well.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (url.equalsIgnoreCase("https://www.instagram.com/")) {
                    String cookie = CookieManager.getInstance().getCookie(url);
                    SharedPreferences.Editor cookieEditor = getSharedPreferences("vsdDownloadingpref", MODE_PRIVATE).edit();
                    cookieEditor.putString("cooki", cookie);
                    cookieEditor.apply();
                    if (instaMode) {
                        finish();
                    }
                }
            }

        });
        if (targetUrl.isEmpty()) {
            webView.loadUrl("https://www.instagram.com/accounts/login/");
        } else {
            webView.loadUrl(targetUrl);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_story_login);
        kx1.C0("aa3n1nkrfh910lo");

        noInternetLayout = findViewById(R.id.noInternetLayout);
        retryButton = findViewById(R.id.retry);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        friendshipHelper = new FriendshipHelper(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "follower" extra is only read when "insta" is false, so the two modes never both
            // turn on.
            if (extras.getBoolean("insta")) {
                instaMode = extras.getBoolean("insta");
            } else if (extras.getBoolean("follower")) {
                followerMode = extras.getBoolean("follower");
            }
            String requestedUrl = extras.getString("url", "");
            // A missing or empty "url" extra leaves targetUrl empty, and loadLoginPage then falls
            // back to the login page; the "/?__a=1" suffix is stripped so ".../name/?__a=1" opens
            // as ".../name/".
            if (!requestedUrl.equalsIgnoreCase("")) {
                targetUrl = extras.getString("url");
                if (targetUrl.contains("/?__a=1")) {
                    targetUrl = targetUrl.replace("/?__a=1", "/");
                }
            }
        }
        // Only the default mode can skip the WebView: a saved "login" status with non-empty user
        // id and session id goes straight to the stories screen, while insta and follower modes
        // load the page whenever the network is available.
        if (!instaMode && !followerMode) {
            String status = Global.getInstance().prefs.getString("status", "not");
            if (status.equals("login") && !Global.getInstance().getInstaUserId().isEmpty() && !Global.getInstance().getSessionId().isEmpty()) {
                startActivity(new Intent(StoryLoginActivity.this, UsersStoriesActivity.class));
                finish();
            } else if (Global.getInstance().isNetworkAvailable()) {
                noInternetLayout.setVisibility(View.GONE);
                loadLoginPage();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (Global.getInstance().isNetworkAvailable()) {
                noInternetLayout.setVisibility(View.GONE);
                loadLoginPage();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }

        // Retry repeats the network check; the page is reloaded and the offline layout hidden only
        // when a connection is available.
        retryButton.setOnClickListener(view -> {
            if (Global.getInstance().isNetworkAvailable()) {
                loadLoginPage();
                noInternetLayout.setVisibility(View.GONE);
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The WebView is detached from its parent before being destroyed; each step's exception is
     * ignored, for example a null parent, so destroy and super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        // detach the WebView from its parent and release it
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
        } catch (Exception ignored) {
        }
        try {
            webView.removeAllViews();
        } catch (Exception ignored) {
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The WebView is paused before the activity's own pause and resumed after its resume, so
        // it only runs while the activity is active.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // inform the WebView about the activity result
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
