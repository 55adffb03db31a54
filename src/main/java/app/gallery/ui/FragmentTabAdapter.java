package app.gallery.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists, with index i in one matching i in the other. getCount() counts
 * only fragments, so titles needs at least as many entries.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

  public final List<Fragment> fragments = new ArrayList<>();
  public final List<String> titles = new ArrayList<>();

  public FragmentTabAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return this.titles.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    return this.fragments.get(position);
  }
}
