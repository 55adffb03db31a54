/*
 * Binds one row of the favourites list. The save button removes the story from favourites and
 * keeps two other screens in step: StoriesFragment shows its empty layout once the list is empty,
 * and UserStoriesFragment clears the matching favourite mark or reloads its list. A tap elsewhere
 * on the row opens StoriesActivity for the story. story must be bound before either click.
 */
package app.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.StoriesActivity;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.List;

import o.a.a.db.FavouriteDbHelper;
import app.fragments.StoriesFragment;
import app.fragments.UserStoriesFragment;
import app.gallery.ui.FavouriteStoriesAdapter;
import app.gallery.ui.UserStoriesAdapter;
import app.model.StoryItem;

public class UserStoryViewHolder extends RecyclerView.ViewHolder {


    public ImageView saveButton;
    public CircleImageView storyImage;
    public TextView storyUserName;
    public TextView storyFullName;
    public StoryItem story;

    public UserStoryViewHolder(View itemView, final FavouriteStoriesAdapter adapter) {
        super(itemView);

        storyImage = itemView.findViewById(R.id.storyImage);
        storyUserName = itemView.findViewById(R.id.storyUserName);
        storyFullName = itemView.findViewById(R.id.storyFullName);
        saveButton = itemView.findViewById(R.id.saveUserStory);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite is removed from the database first. Then the adapter's list drops
                // the entry at the index from getAdapterPosition().
                FavouriteDbHelper db = new FavouriteDbHelper(Global.getInstance());
                db.removeFavourite(story);
                adapter.stories.remove(getAdapterPosition());
                adapter.notifyItemRemoved(getAdapterPosition());
                // When the last favourite is gone, StoriesFragment's empty layout is shown again,
                // but only if that fragment and its layout exist.
                if (adapter.stories.size()<1) {
                    StoriesFragment frag = StoriesFragment.instance;
                    if (frag!=null) {
                        if (frag.favouritesEmptyLayout!=null) {
                            frag.favouritesEmptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // A new local frag. The earlier one was scoped to the if block above.
                UserStoriesFragment frag = UserStoriesFragment.instance;
                if (frag!=null) {
                    UserStoriesAdapter userStoriesAdapter = frag.userStoriesAdapter;
                    if (userStoriesAdapter!=null) {
                        // clear the favourite mark of the same story in the user stories list
                        List<StoryItem> list = userStoriesAdapter.items;
                        for (int i = 0; i < list.size(); i++) {
                            StoryItem item = list.get(i);

                            // Matching is by id. The return stops at the first match and also ends
                            // onClick, so any later duplicates keep their mark.
                            if (story.id.equals(item.id)) {
                                frag.userStoriesAdapter.items.get(i).favourite = false;
                                frag.userStoriesAdapter.notifyItemChanged(i);
                                return;
                            }

                        }
                    }
                    else {
                        // Without an adapter there is no list to patch, so the fragment reloads
                        // through its task.
                        frag.new StoriesLoadTask().execute();
                    }

                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start goes through the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is needed.
                Global.getInstance().startActivity(new Intent(Global.getInstance(), StoriesActivity.class).putExtra("storyID", story.id).putExtra("storyUserName", story.fullName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }
}
