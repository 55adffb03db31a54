/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. The activity passes itself
 * to a PrivacyChromeClient and a PrivacyWebClient. Its progress bar is reset to 0 with a maximum
 * of 100, and each of the three static getters returns that same bar.
 */
package alnonix.videodownloader.statussaver.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.main.BaseActivity;
import app.listeners.PrivacyChromeClient;
import app.listeners.PrivacyWebClient;

import alnonix.videodownloader.statussaver.R;

import k.d.b.c.g.a.kx1;

public class PrivacyPolicy extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getSupportActionBar().setTitle("Privacy Policy");

        kx1.C0("aa3n1nkrfh910lo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // A range of 0 to 100 matches the percentage scale WebView reports for page progress.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new PrivacyChromeClient(this));
        webView.setWebViewClient(new PrivacyWebClient(this));

        webView.loadUrl("https://apppolicy.example/2020/03/privacy-policy.html?m=1");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * getProgressBar, getLoadingBar and getWebProgressBar all return the same progressBar field.
     */
    public static ProgressBar getProgressBar(PrivacyPolicy privacyPolicy) {
        return privacyPolicy.progressBar;
    }

    public static ProgressBar getLoadingBar(PrivacyPolicy privacyPolicy) {

        return privacyPolicy.progressBar;

    }

    public static ProgressBar getWebProgressBar(PrivacyPolicy privacyPolicy) {

        return privacyPolicy.progressBar;

    }



}
