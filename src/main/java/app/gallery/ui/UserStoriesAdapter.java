/*
 * Lists StoryItem users, showing full name, username, avatar and a save button whose icon reflects
 * the favourite flag. Each FavouriteStoryViewHolder receives this adapter, so it can call back
 * into it when acting on its bound story.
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

import app.model.StoryItem;
import app.ui.holder.FavouriteStoryViewHolder;

public class UserStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<StoryItem> items;


    public UserStoriesAdapter(List<StoryItem> infoList) {
        this.items = infoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View storyItemView = mInflater.inflate(R.layout.custom_user_stories_rows, parent, false);
        return new FavouriteStoryViewHolder(storyItemView, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FavouriteStoryViewHolder) {
            StoryItem entry = items.get(position);
            FavouriteStoryViewHolder h = (FavouriteStoryViewHolder) holder;
            // Stored so the holder's handlers act on the item it currently shows.
            h.story = entry;
            h.storyFullName.setText(entry.fullName);
            h.storyUserName.setText(entry.username);
            Global.loadUrlImage(entry.imageUrl, h.storyImage);
            // Both branches set the icon, so a recycled row never keeps the previous row's saved
            // state.
            if (entry.favourite) {
                h.saveButton.setImageResource(R.drawable.save_active);
            } else {
                h.saveButton.setImageResource(R.drawable.save);
            }

        }
    }
}
