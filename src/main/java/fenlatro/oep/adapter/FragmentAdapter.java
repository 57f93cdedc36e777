package fenlatro.oep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 标签页适配器：标题为Map的键，按放入顺序排列
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> mapFragment) {
        super(fm);
        titles = new ArrayList<>(mapFragment.keySet());
        fragments = new ArrayList<>(mapFragment.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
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
