package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import alnonix.videodownloader.statussaver.activities.SearchHistory;

import k.d.b.c.a.c;

/**
 * F() shows the history screen's nativeAdView and s(int) hides it. Both skip when the view is
 * null.
 */
public class SearchHistoryCallback extends c {
    public final SearchHistory history;
    public SearchHistoryCallback(SearchHistory searchHistory) {
        this.history = searchHistory;
    }

    public void F() {
        // The field is read on every call, so a view assigned after construction is still picked
        // up.
        FrameLayout frameLayout = this.history.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void s(int i) {
        FrameLayout frameLayout = this.history.nativeAdView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
