/*
 * Feeds a fixed list of PageFragment objects to a ViewPager by position, so the list's order and
 * size become the pages and their count.
 */
package com.qualenia.shuila.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {
    private List<PageFragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public PageFragmentAdapter(FragmentManager fm, List<PageFragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy; setupPages fills it before this adapter is
        // built.
        this.fragments = fragments;
    }

    public PageFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
