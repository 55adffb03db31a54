package app.gallery.ui;

import androidx.fragment.app.Fragment;

import j.m.a.j_2;
import j.m.a.q_2;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists read by the same index. They must be filled in pairs,
 * because the count comes from fragments alone.
 */
public class TabPagerAdapter extends q_2 {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public CharSequence e(int position) {
        return titles.get(position);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public Fragment l(int position) {
        return fragments.get(position);
    }
}
