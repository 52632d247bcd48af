/*
 * A FragmentPagerAdapter serving fragments straight from the list it is given: getItem indexes the
 * list by position, and getCount is its size.
 */
package com.selneto.chehangjinfu.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按给定的列表显示 Fragment
 */
public class CursorPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public CursorPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the list reference passed in, not a copy.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
