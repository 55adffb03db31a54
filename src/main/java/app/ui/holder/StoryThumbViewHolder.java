package app.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.StoriesActivity;
import alnonix.videodownloader.statussaver.activities.viewpagerActivigty;

import app.gallery.ui.StoriesAdapter;
import app.model.StatusEntry;

/**
 * Thumbnail of one story entry. A click opens the pager on the whole story list.
 */
public class StoryThumbViewHolder extends RecyclerView.ViewHolder {



    public StatusEntry status;
    public ImageView storyImage;

    public ImageView extensionIcon;

    public StoryThumbViewHolder(View itemView) {
        super(itemView);

        extensionIcon = itemView.findViewById(R.id.storyExtension);
        storyImage = itemView.findViewById(R.id.storyImage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while a StoriesActivity is active. Without one, the click does
                // nothing.
                StoriesActivity activity = StoriesActivity.activeInstance;
                if (activity!=null) {

                    Intent intent = new Intent(activity, viewpagerActivigty.class);
                    // Pager type 2, with the value from getAdapterPosition() under "pos". The list comes from
                    // activity.recyclerView's adapter, which must be a StoriesAdapter or the cast
                    // throws.
                    intent.putExtra("type", 2);
                    intent.putExtra("pos", getAdapterPosition());
                    // the whole story list is passed to the pager as JSON
                    intent.putExtra("story", new com.google.gson.Gson().toJsonTree(((StoriesAdapter)activity.recyclerView.getAdapter()).items).getAsJsonArray().toString());
                    activity.startActivity(intent);
                }

            }
        });
    }
}
