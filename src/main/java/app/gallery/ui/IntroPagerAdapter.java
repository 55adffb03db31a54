package app.gallery.ui;

import android.content.Context;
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

  public LayoutInflater inflater = (LayoutInflater) Global.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  public IntroPagerAdapter() {
  }

  public IntroPagerAdapter(int selectedLayout) {
    this.selectedLayout = selectedLayout;
  }

  // -1 shows all slides, otherwise only the selected one
  @Override
  public int getCount() {
    return this.selectedLayout == -1 ? this.slideLayouts.length : 1;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is its inflated view, so they are compared by identity.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int position) {
    View view;
    if (this.selectedLayout == -1) {
      // position indexes slideLayouts only in all-slides mode; with one selected slide, it is ignored.
      view = this.inflater.inflate(this.slideLayouts[position], viewGroup, false);
    } else {
      view = this.inflater.inflate(this.slideLayouts[this.selectedLayout], viewGroup, false);
    }
    // The view is added here and removed in destroyItem(), so the two stay paired.
    viewGroup.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int position, Object object) {
    viewGroup.removeView((View) object);
  }
}
