/*
 * Pages through media with one fragment per position, drawing either on local MediaFile items or
 * on StatusEntry items depending on mode. getItem picks an ImagePreviewFragment or a
 * VideoPlayerFragment and packs that page's arguments into a Bundle. instantiateItem and
 * destroyItem keep fragmentCache mapping each live position to its fragment. Because
 * getItemPosition returns POSITION_NONE and saveState clears the stored fragment states, pages are
 * rebuilt from the lists instead of being restored.
 */
package app.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;

import app.fragments.VideoPlayerFragment;
import app.fragments.ImagePreviewFragment;
import app.model.MediaFile;
import app.model.StatusEntry;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Maps each position to its fragment for pages that are currently instantiated; the entry is
   * removed again in destroyItem, so only live pages are present.
   */
  public HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
  public ArrayList<MediaFile> files = null;
  /**
   * Read on every getCount and getItem call, so changing it switches the data source for every
   * page built afterwards.
   */
  public int mode;
  public ArrayList<StatusEntry> entries = null;

  public MediaPagerAdapter(Context context, int mode, ArrayList<MediaFile> files, ArrayList<StatusEntry> entries, FragmentManager fragmentManager) {
    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state;
    // neighbouring pages kept by the pager stay merely started.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.mode = mode;
    this.files = files;
    this.entries = entries;
  }

  // modes 1 and 3 page through local files, the others through status entries
  @Override
  public int getCount() {
    return (this.mode == 1 || this.mode == 3) ? this.files.size() : this.entries.size();
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    Bundle bundle = new Bundle();
    if (this.mode == 1 || this.mode == 3) {
      if (this.files != null) {
        // Images get the file path with srcType path plus the whole MediaFile under status; videos
        // get only path, name and type 1. For example, a MediaFile that reports isVideo() becomes
        // a VideoPlayerFragment with video_path set to file.getPath().
        if (this.files.get(position).isImage()) {
          bundle.putString("src", this.files.get(position).file.getPath());
          bundle.putString("srcType", "path");
          // serialize the whole item to JSON
          Gson gson = new Gson();
          bundle.putString("status", gson.toJson(this.files.get(position)));
          fragment = new ImagePreviewFragment();
        } else if (this.files.get(position).isVideo()) {
          fragment = new VideoPlayerFragment();
          bundle.putString("video_path", this.files.get(position).file.getPath());
          bundle.putString("video_name", this.files.get(position).name);
          bundle.putInt("type", 1);
        } else {
          // A file that is neither image nor video yields no fragment, and no arguments are built
          // for it.
          fragment = null;
        }
      } else {
        fragment = null;
      }
    } else if (this.entries != null) {
      // For status entries the downloaded flag picks the page: when false, id is passed as src
      // with srcType url to an image preview; when true, url is played as video, with username as
      // its name and id as VIDEO_THUMB.
      if (!this.entries.get(position).downloaded) {
        bundle.putString("src", this.entries.get(position).id);
        bundle.putString("srcType", "url");
        fragment = new ImagePreviewFragment();
      } else {
        fragment = new VideoPlayerFragment();
        bundle.putString("video_path", this.entries.get(position).url);
        bundle.putString("video_name", this.entries.get(position).username);
        bundle.putString("VIDEO_THUMB", this.entries.get(position).id);
      }
    } else {
      fragment = null;
    }
    // Arguments are attached only when a fragment was built; a null fragment is returned to the
    // base adapter as is.
    if (fragment != null) {
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
    // Whatever super.instantiateItem returns for position is cached under position. destroyItem drops the entry for the same
    // position before calling super.
    this.fragmentCache.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int position, Object object) {
    // The cache entry goes first, so fragmentCache never holds a fragment that the base class is
    // already tearing down.
    this.fragmentCache.remove(position);
    super.destroyItem(viewGroup, position, object);
  }

  @Override
  public Parcelable saveState() {
    Bundle bundle = (Bundle) super.saveState();
    // Clears the "states" entry of the bundle from super.saveState(). The cast relies on super returning a
    // Bundle.
    bundle.putParcelableArray("states", null);
    return bundle;
  }

  // no page keeps its position, so every page is recreated
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
