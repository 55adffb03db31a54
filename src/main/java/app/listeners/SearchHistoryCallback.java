/*
 * The listener keeps the search history screen itself rather than its view, so nativeAdView is
 * read anew on each ad event, and a frame assigned after this listener is registered is still
 * reached.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import alnonix.videodownloader.statussaver.activities.SearchHistory;

import com.google.android.gms.ads.AdListener;

/**
 * onAdLoaded() shows the history screen's nativeAdView and onAdFailedToLoad(int) hides it. Both skip when the view is
 * null.
 */
public class SearchHistoryCallback extends AdListener {
    public final SearchHistory history;
    public SearchHistoryCallback(SearchHistory searchHistory) {
        this.history = searchHistory;
    }

    public void onAdLoaded() {
        // The local copy makes the null check and the visibility change act on the same reference.
        FrameLayout frameLayout = this.history.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        FrameLayout frameLayout = this.history.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
