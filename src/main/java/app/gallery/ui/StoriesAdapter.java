/*
 * Shows StatusEntry items as thumbnails and marks downloaded ones with the extension icon. Each
 * holder receives its entry, and the image load uses entry.id as its URL.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.List;

import app.model.StatusEntry;
import app.ui.holder.StoryThumbViewHolder;

public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<StatusEntry> items;


    public StoriesAdapter(List<StatusEntry> infoList) {
        this.items = infoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View storyItemView = mInflater.inflate(R.layout.custom_stories_rows, parent, false);
        return new StoryThumbViewHolder(storyItemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StoryThumbViewHolder) {
            StatusEntry entry = items.get(position);
            StoryThumbViewHolder h = (StoryThumbViewHolder) holder;
            // Storing the entry on the holder lets the holder's own handlers act on the bound
            // item.
            h.status = entry;
            // Both branches set the visibility, so a recycled holder never keeps the previous
            // entry's icon state.
            if (entry.downloaded) {
                h.extensionIcon.setVisibility(View.VISIBLE);
            } else {
                h.extensionIcon.setVisibility(View.GONE);
            }
            // entry.id is passed where the loader takes an image URL.
            Global.loadUrlImage(entry.id, h.storyImage);
        }
    }
}
