/*
 * Scrolls the downloads list smoothly back to its first row when the floating button is tapped,
 * using the fragment's current layout manager.
 */
package app.fragments;

import android.view.View;

public class FabClickListener implements View.OnClickListener {

    public final DownloadsFragment fragment;

    public FabClickListener(DownloadsFragment downloadsFragment) {
        fragment = downloadsFragment;
    }

    @Override
    public void onClick(View view) {
        DownloadsFragment.getLayoutManager(fragment).smoothScrollToPosition(fragment.recyclerView, null, 0);
    }
}
