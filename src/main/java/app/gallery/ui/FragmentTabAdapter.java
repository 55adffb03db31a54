package app.gallery.ui;

import androidx.fragment.app.Fragment;

import j.m.a.q_2;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists, with index i in one matching i in the other. c() counts
 * only fragments, so titles needs at least as many entries.
 */
public class FragmentTabAdapter extends q_2 {

  public final List<Fragment> fragments = new ArrayList<>();
  public final List<String> titles = new ArrayList<>();

  public FragmentTabAdapter(j.m.a.j_2 fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public int c() {
    return this.fragments.size();
  }

  @Override
  public CharSequence e(int i) {
    return this.titles.get(i);
  }

  @Override
  public Fragment l(int i) {
    return this.fragments.get(i);
  }
}
