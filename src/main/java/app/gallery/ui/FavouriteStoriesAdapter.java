/*
 * Shows a list of StoryItem objects in a RecyclerView, one row per story, built as
 * UserStoryViewHolder rows that receive this adapter. Binding stores the story on the row's holder
 * and fills in its full name and username, and loads its image URL through Global.loadUrlImage.
 */
package app.gallery.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.List;

import app.model.StoryItem;
import app.ui.holder.UserStoryViewHolder;

public class FavouriteStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * This is the caller's list itself, not a copy, so getItemCount and onBindViewHolder always read
   * its current contents, and changes to it need a notify call to reach the screen.
   */
  public List<StoryItem> stories;

  public FavouriteStoriesAdapter(List<StoryItem> list) {
    this.stories = list;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders of any other type are left unbound; onCreateViewHolder only ever creates
    // UserStoryViewHolder, so in practice every row takes this branch.
    if (holder instanceof UserStoryViewHolder) {
      UserStoryViewHolder userStoryViewHolder = (UserStoryViewHolder) holder;
      StoryItem storyItem = this.stories.get(position);
      // The story is kept on the holder, and the next lines read username and imageUrl back
      // through holder.story rather than the local variable.
      userStoryViewHolder.story = storyItem;
      userStoryViewHolder.storyFullName.setText(storyItem.fullName);
      userStoryViewHolder.storyUserName.setText(userStoryViewHolder.story.username);
      Global.loadUrlImage(userStoryViewHolder.story.imageUrl, userStoryViewHolder.storyImage);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new UserStoryViewHolder(LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.custom_favourite_user_stories_rows, viewGroup, false), this);
  }

  @Override
  public int getItemCount() {
    return this.stories.size();
  }
}
