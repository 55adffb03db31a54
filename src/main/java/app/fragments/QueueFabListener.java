package app.fragments;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Click handler for the queue's action button. It calls smoothScrollToPosition on the fragment's layout manager with
 * position 0.
 */
public class QueueFabListener implements com.google.android.material.floatingactionbutton.FloatingActionButton.OnClickListener {
    public final QueueFragment queueFragment ;
    public QueueFabListener(QueueFragment queueFragment) {
       this.queueFragment = queueFragment ;
    }

    public void onClick(@NonNull View view) {
        // The layout manager is read at click time, so this uses whichever manager loadFiles
        // installed last.
        QueueFragment.getLayoutManager(queueFragment).smoothScrollToPosition(queueFragment.recyclerView,null,0);
    }
}
