package app.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonIOException;

import alnonix.videodownloader.statussaver.utils.Global;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;

import app.fragments.VideoPlayerFragment;
import app.fragments.ImagePreviewFragment;
import app.model.MediaFile;
import app.model.StatusEntry;

/**
 * Pages through local MediaFile items in modes 1 and 3, and through StatusEntry items in any other
 * mode. The list not used by the mode may be null.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {

  public HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
  public ArrayList<MediaFile> imageItems = null;
  public int mode;
  public ArrayList<StatusEntry> videoItems = null;

  public MediaPagerAdapter(Context context, int i, ArrayList<MediaFile> arrayList, ArrayList<StatusEntry> arrayList2, androidx.fragment.app.FragmentManager fragmentManager) {
    super(fragmentManager, 1);
    Global.getInstance().getSystemService("layout_inflater");
    this.mode = i;
    this.imageItems = arrayList;
    this.videoItems = arrayList2;
  }

  // modes 1 and 3 page through local files, the others through status entries
  @Override
  public int getCount() {
    int i = this.mode;
    return (i == 1 || i == 3) ? this.imageItems.size() : this.videoItems.size();
  }

  /**
   * Returns null when the mode's list is null, or when a local file is neither image nor video.
   */
  @Override
  public Fragment getItem(int i) {
    Fragment fragment;
    Bundle bundle = new Bundle();
    int i2 = this.mode;
    if (i2 == 1 || i2 == 3) {
      if (this.imageItems != null) {
        if (this.imageItems.get(i).isImage()) {
          // Local images get their path with srcType "path", plus the whole item as JSON under
          // "status".
          bundle.putString("src", this.imageItems.get(i).file.getPath());
          bundle.putString("srcType", "path");
          // serialize the whole item to JSON
          Gson gson = new Gson();
          Object status = this.imageItems.get(i);
          String json;
          // A null item is written as JSON null rather than skipped.
          json = gson.toJson(status);
          bundle.putString("status", json);
          fragment = new ImagePreviewFragment();
        } else if (this.imageItems.get(i).isVideo()) {
          fragment = new VideoPlayerFragment();
          bundle.putString("video_path", this.imageItems.get(i).file.getPath());
          bundle.putString("video_name", this.imageItems.get(i).name);
          // Only local videos carry type 1; status videos leave it out.
          bundle.putInt("type", 1);
        } else {
          fragment = null;
        }
      } else {
        fragment = null;
      }
    } else if (this.videoItems != null) {
      // Entries not yet downloaded show id as an image url. Downloaded ones play url, and id also
      // goes under VIDEO_THUMB.
      if (!this.videoItems.get(i).downloaded) {
        bundle.putString("src", this.videoItems.get(i).id);
        bundle.putString("srcType", "url");
        fragment = new ImagePreviewFragment();
      } else {
        fragment = new VideoPlayerFragment();
        bundle.putString("video_path", this.videoItems.get(i).url);
        bundle.putString("video_name", this.videoItems.get(i).username);
        bundle.putString("VIDEO_THUMB", this.videoItems.get(i).id);
      }
    } else {
      fragment = null;
    }
    // Arguments are attached only when a fragment was made.
    if (fragment != null) {
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
    // Whatever super.instantiateItem returns for position i is cached under i. destroyItem drops the entry for the same
    // position before calling super.
    this.fragmentCache.put(Integer.valueOf(i), fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    this.fragmentCache.remove(Integer.valueOf(i));
    super.destroyItem(viewGroup, i, obj);
  }

  @Override
  public Parcelable saveState() {
    Bundle bundle = (Bundle) super.saveState();
    // Clears the "states" entry of the bundle from super.saveState(). The cast relies on super returning a
    // Bundle.
    bundle.putParcelableArray("states", null);
    return bundle;
  }

  // -2 means no page keeps its position, so every page is recreated
  @Override
  public int getItemPosition(Object obj) {
    return -2;
  }
}
