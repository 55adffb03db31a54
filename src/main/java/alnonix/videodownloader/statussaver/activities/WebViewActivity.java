package alnonix.videodownloader.statussaver.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;

import alnonix.videodownloader.statussaver.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.android.gms.ads.InterstitialAd;

import app.fragments.DownloadDialogFragment;
import app.main.BaseActivity;
import app.model.DownloadData;

/**
 * Shows a page in a WebView. When the page loads a video (a path ending in .mp4), its size is read
 * from the server's Content-Length and DownloadDialogFragment is offered for it.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The open WebViewActivity, or null. SearchHistory sends further links to it.
     */
    public static WebViewActivity instance;
    /**
     * Shown by DownloadDialogFragment's download button once loaded.
     */
    public static InterstitialAd interstitialAd;

    public int isUserSearch;
    public WebView webView;

    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            String path = Uri.parse(url).getPath();
            if (path != null && path.endsWith(".mp4")) {
                offerDownload(view.getTitle(), view.getUrl(), url);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        setContentView(webView);

        isUserSearch = getIntent().getIntExtra("isUserSearch", 0);
        openUrl(getIntent().getStringExtra("url"));
    }

    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Reads the video's size in the background, then shows the download dialog for it unless one is
     * already showing. The file name is the last path segment without ".mp4"; the title is the
     * page's, or that name when the page has none.
     */
    public void offerDownload(String pageTitle, String pageUrl, String videoUrl) {
        String name = Uri.parse(videoUrl).getLastPathSegment().replaceAll("\\.mp4$", "");
        new Thread(() -> {
            long size;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(videoUrl).openConnection();
                size = connection.getContentLengthLong();
                connection.disconnect();
            } catch (IOException e) {
                return;
            }
            DownloadData data = new DownloadData();
            data.title = pageTitle != null && !pageTitle.isEmpty() ? pageTitle : name;
            data.originalUrl = pageUrl;
            data.url = videoUrl;
            data.downloadUrl = videoUrl;
            data.size = String.valueOf(size);
            data.type = "mp4";
            data.fileName = name;
            data.extension = ".mp4";
            runOnUiThread(() -> {
                if (getSupportFragmentManager().findFragmentByTag("download") == null) {
                    new DownloadDialogFragment(data, null).show(getSupportFragmentManager(), "download");
                }
            });
        }).start();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
