/*
 * Lists Fetch downloads as RecyclerView cards. Each card shows the file name, a thumbnail and
 * progress, plus either speed and time left or a status label. The card buttons cast the
 * controller to QueueFragment and send pause, resume, retry and remove calls to its fetch for the
 * item's id. updateDownload takes fresh Download snapshots, swaps the stored entry by id, and
 * drops it once it is completed. Both removal paths call QueueFragment.current.showEmptyState when
 * the list becomes empty, so that static field must be set while this adapter is in use.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallbacks;
import app.fragments.QueueFragment;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.util.List;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import common.utils.MediaUtils;

public class DownloadsAdapter extends RecyclerView.Adapter {

    /**
     * The list is shared with the caller and changed in place by updateDownload and the remove
     * menu item, so it must be a mutable list.
     */
    public List<Download> items;
    /**
     * Must be a QueueFragment at run time, because the button listeners cast it to reach fetch.
     */
    public final AdCallbacks controller;
    public Context context;

    public DownloadsAdapter(List<Download> items, AdCallbacks controller, Context context) {
        this.items = items;
        this.context = context;
        this.controller = controller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.download_in_myfiles_card, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadViewHolder) {
            DownloadViewHolder h = ((DownloadViewHolder) holder);
            // Reads the item through the holder's current adapter position rather than the
            // position argument.
            final Download item = items.get(h.getAdapterPosition());
            // The title is the last path segment of the download's target file.
            h.titleView.setText(new File(item.getFile()).getName());
            Global.loadUrlImageDirect(item.getUrl(), h.thumbnail);
            h.progressBar.setProgress(item.getProgress());
            if (item.getStatus() == Status.DOWNLOADING) {
                h.playButton.setImageResource(R.drawable.pause_btn);
                // A speed of -1 means unknown and is shown as a blank.
                if (item.getDownloadedBytesPerSecond() == -1) {
                    h.sizeView.setText("");
                } else {
                    h.sizeView.setText(MediaUtils.formatSpeed(context, item.getDownloadedBytesPerSecond()));
                }

                // An ETA of -1 is shown as "Unknown".
                if (item.getEtaInMilliSeconds() == -1) {
                    h.timeLeftView.setText("Unknown");
                } else {
                    // Example: 3,725,000 ms gives 3725 s, so hours is 1 with 125 s left, then
                    // minutes is 2 and seconds is 5, and the hours format receives (1, 2, 5).
                    // Integer division drops the leftover milliseconds.
                    int seconds = (int) (item.getEtaInMilliSeconds() / 1000);
                    long hours = seconds / 3600;
                    seconds -= hours * 3600;
                    long minutes = seconds / 60;
                    seconds -= minutes * 60;
                    // Uses the hours format when hours is non-zero, else the minutes format when
                    // minutes is non-zero, else seconds only.
                    h.timeLeftView.setText(hours > 0 ?
                            context.getString(R.string.download_eta_hrs, hours, minutes, seconds) :
                            minutes > 0 ?
                                    context.getString(R.string.download_eta_min, minutes, seconds) :
                                    context.getString(R.string.download_eta_sec, seconds));
                }
            } else {
                // Every status other than DOWNLOADING shows the play icon, clears the time left
                // and puts a text label where the speed would go.
                h.playButton.setImageResource(R.drawable.ic_play_circle_filled_purple_24dp);
                h.timeLeftView.setText("");
                String display = "Unknown";
                // Matches on the raw status value, and any value without a case keeps the label
                // "Unknown".
                switch (item.getStatus().getValue()) {
                    case 0:
                        display = "Not Queued";
                        break;
                    case 1:
                        display = "Waiting in Queue";
                        break;
                    case 2:
                        display = "Downloading";
                        break;
                    case 3:
                        display = "Paused";
                        break;
                    case 4:
                        display = "Done";
                        break;
                    case 6:
                        display = "Error";
                        break;
                    case 7:
                        display = "Removed";
                        break;
                }
                h.sizeView.setText(display);
            }
        }
    }

    /**
     * Scans for the first entry with the same id, replaces it and notifies a change with the new
     * Download as payload. If the new status is COMPLETED, the row is removed straight after. An
     * id that is not in the list is ignored.
     */
    public void updateDownload(Download item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
                // Passing the item as payload lets RecyclerView rebind just that row.
                notifyItemRangeChanged(i, 1, item);

                if (item.getStatus() == Status.COMPLETED) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    // Once the last row is gone, the queue screen switches to its empty state.
                    if (items.size() < 1) {
                        QueueFragment.current.showEmptyState();
                    }
                }

                // Ids are treated as unique, so the scan stops at the first match.
                return;
            }
        }
    }

    /**
     * Holds the card's views and wires both buttons. The listeners look up the item at click time
     * through getAdapterPosition, so they act on whatever row the holder currently shows.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView, sizeView, timeLeftView;
        public ImageView moreButton, playButton;
        public ProgressBar progressBar;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_invideoinmyfilescard);
            titleView = itemView.findViewById(R.id.title_invideoinmyfilescard);
            sizeView = itemView.findViewById(R.id.video_size_invideoinmyfilescard);
            timeLeftView = itemView.findViewById(R.id.timeLeftInDownload);
            moreButton = itemView.findViewById(R.id.more_btn_invideoinmyfilescard);
            playButton = itemView.findViewById(R.id.play_btn_invideoinmyfilescard);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Maps the current status value to a Fetch call: 1 and 2 pause, 3 and 9 resume, 6
            // retries, and any other value does nothing.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Download item = adapter().items.get(getAdapterPosition());
                    switch (item.getStatus().getValue()) {
                        case 1:
                            ((QueueFragment) controller).fetch.pause(item.getId());
                            break;
                        case 3:
                            ((QueueFragment) controller).fetch.resume(item.getId());
                            break;
                        case 2:
                            ((QueueFragment) controller).fetch.pause(item.getId());
                            ((QueueFragment) controller).fetch.pause(item.getId());
                            break;
                        case 9:
                            ((QueueFragment) controller).fetch.resume(item.getId());
                            break;
                        case 6:
                            ((QueueFragment) controller).fetch.retry(item.getId());
                            break;
                    }
                }
            });

            // Opens a popup whose only handled action is remove. It acts on the item captured when
            // the menu was opened.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(adapter().context, moreButton);
                    popup.inflate(R.menu.downloading_files_menu);
                    final Download selected = adapter().items.get(getAdapterPosition());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.remove:
                                    ((QueueFragment) controller).fetch.remove(selected.getId());
                                    // Fetch is told to remove the download first, then the row is
                                    // dropped from the local list and the removal is notified at
                                    // the same position.
                                    adapter().items.remove(getAdapterPosition());
                                    adapter().notifyItemRemoved(getAdapterPosition());
                                    // items here is the enclosing adapter's list, the same one as
                                    // adapter().items.
                                    if (items.size() < 1) {
                                        QueueFragment.current.showEmptyState();
                                    }
                                    return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }

        /**
         * Gives the anonymous listener classes a short way to reach the enclosing adapter.
         */
        final DownloadsAdapter adapter() {
            return DownloadsAdapter.this;
        }
    }
}
