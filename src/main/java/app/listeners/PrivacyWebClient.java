/*
 * Governs the privacy policy WebView: links tapped in the page are kept from loading, and the
 * screen's bars are toggled as each page starts and finishes.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import alnonix.videodownloader.statussaver.activities.PrivacyPolicy;

public class PrivacyWebClient extends WebViewClient {

    public final PrivacyPolicy policy;
    public PrivacyWebClient(PrivacyPolicy privacyPolicy) {
        policy = privacyPolicy;
    }

    /**
     * Returning true reports every URL as handled here, so tapped links never replace the page in
     * this WebView.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;

    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Hides the loading bar once the page is done, after the WebViewClient defaults run.
        PrivacyPolicy.getLoadingBar(policy).setVisibility(View.GONE);

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Shows the web progress bar at the start of each load.
        PrivacyPolicy.getWebProgressBar(policy).setVisibility(View.VISIBLE);

    }
}
