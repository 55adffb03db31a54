/*
 * Binds one row of the user-stories list. A tap on the save button toggles the story as a
 * favourite in the favourite_stories table, marks the adapter item, redraws the row and reloads
 * StoriesFragment's list when that fragment exists. A tap elsewhere on the row opens
 * StoriesActivity for the story. story must be bound before either click, and the database helper
 * is built on the Global application object.
 */
package app.ui.holder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.activities.StoriesActivity;
import alnonix.videodownloader.statussaver.utils.Global;

import o.a.a.db.FavouriteDbHelper;
import app.fragments.StoriesFragment;
import app.gallery.ui.UserStoriesAdapter;
import app.model.StoryItem;

public class FavouriteStoryViewHolder extends RecyclerView.ViewHolder {


    public ImageView saveButton;
    public CircleImageView storyImage;
    public TextView storyUserName;
    public TextView storyFullName;

    public StoryItem story;

    public FavouriteStoryViewHolder(View itemView, final UserStoriesAdapter adapter) {
        super(itemView);

        storyImage = itemView.findViewById(R.id.storyImage);
        storyUserName = itemView.findViewById(R.id.storyUserName);
        storyFullName = itemView.findViewById(R.id.storyFullName);
        saveButton = itemView.findViewById(R.id.saveUserStory);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends only on story.favourite, and the database is not queried
                // first.
                if (!story.favourite) {
                    FavouriteDbHelper	db = new FavouriteDbHelper(Global.getInstance());

                    SQLiteDatabase database = db.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("story_owner_name", story.fullName);
                    values.put("story_owner_username", story.username);
                    values.put("story_id", story.id);
                    values.put("story_image", story.imageUrl);
                    database.insert("favourite_stories", null, values);
                    db.close();
                    // getAdapterPosition() must still point at this row. Once the row is detached
                    // it returns -1, and get(-1) would throw.
                    adapter.items.get(getAdapterPosition()).favourite = true;
                    adapter.notifyItemChanged(getAdapterPosition());
                    StoriesFragment frag = StoriesFragment.instance;
                    if (frag!=null) {
                        // StoriesLoadTask is an inner class of the fragment, hence the frag.new
                        // form. Each tap starts a new task.
                        frag.new StoriesLoadTask().execute();
                    }
                }
                else {
                    FavouriteDbHelper	db = new FavouriteDbHelper(Global.getInstance());
                    db.removeFavourite(story);
                    adapter.items.get(getAdapterPosition()).favourite = false;
                    adapter.notifyItemChanged(getAdapterPosition());
                    StoriesFragment frag = StoriesFragment.instance;
                    if (frag!=null) {
                        frag.new StoriesLoadTask().execute();
                    }
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start goes through the application context rather than an activity, which is
                // why FLAG_ACTIVITY_NEW_TASK is set.
                Global.getInstance().startActivity(new Intent(Global.getInstance(), StoriesActivity.class).putExtra("storyID", story.id).putExtra("storyUserName", story.fullName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }
}
