package app.gallery.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

/**
 * selectedLayout -1 shows all three slides. Any other value shows only that slide and must be 0, 1
 * or 2.
 */
public class IntroPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
  public int selectedLayout = -1;
  public int[] slideLayouts = new int[]{R.layout.fragment_custom_slidefirst, R.layout.fragment_custom_slidesecond, R.layout.fragment_custom_slidethird};

  public LayoutInflater inflater = (LayoutInflater) Global.getInstance().getSystemService("layout_inflater");

  public IntroPagerAdapter() {
  }

  public IntroPagerAdapter(int i) {
    this.selectedLayout = i;
  }

  // -1 shows all slides, otherwise only the selected one
  @Override
  public int getCount() {
    return this.selectedLayout == -1 ? this.slideLayouts.length : 1;
  }

  @Override
  public boolean isViewFromObject(View view, Object obj) {
    // Each page's key object is its inflated view, so they are compared by identity.
    return view == obj;
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    View view;
    if (this.selectedLayout == -1) {
      // i indexes slideLayouts only in all-slides mode; with one selected slide, i is ignored.
      view = this.inflater.inflate(this.slideLayouts[i], viewGroup, false);
    } else {
      view = this.inflater.inflate(this.slideLayouts[this.selectedLayout], viewGroup, false);
    }
    // The view is added here and removed in destroyItem(), so the two stay paired.
    viewGroup.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    viewGroup.removeView((View) obj);
  }
}
