/*
 * Passes WebView load progress to the privacy policy screen's progress bar. The icon and
 * video-loading-view overrides only defer to the WebChromeClient defaults.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import alnonix.videodownloader.statussaver.activities.PrivacyPolicy;

public class PrivacyChromeClient extends WebChromeClient {
    public final PrivacyPolicy policy;

    public PrivacyChromeClient(PrivacyPolicy privacyPolicy) {
        policy = privacyPolicy;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // newProgress runs from 0 to 100 and is passed through unscaled, so the bar fills at load
        // end only when its maximum is 100.
        PrivacyPolicy.getProgressBar(policy).setProgress(newProgress);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }
}
