/*
 * Feeds a ViewPager from an ordered title-to-fragment map by splitting it into parallel title and
 * fragment lists, both indexed by page position.
 */
package fenlatro.oep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 标签页适配器：标题为Map的键，按放入顺序排列；换入新的页面后 notifyDataSetChanged 重建各页
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> mapFragment) {
        super(fm);
        setFragments(mapFragment);
    }

    /**
     * Does not notify the pager itself; callers must call notifyDataSetChanged after replacing the
     * pages.
     */
    public void setFragments(LinkedHashMap<String, Fragment> mapFragment) {
        titles = new ArrayList<>(mapFragment.keySet());
        fragments = new ArrayList<>(mapFragment.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments no longer in the list report POSITION_NONE, which makes the pager drop and
        // recreate them on notifyDataSetChanged; Fragment equality here is identity.
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
