/*
 * Supplies a fixed list of fragments to a ViewPager, with an optional title for each page.
 */
package com.misaza.editvideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misaza.editvideo.base.BaseFragment;

import java.util.List;

/**
 * Describe: ViewPager adapter
 */

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private String[] titles;

    /**
     * Both lists are kept by reference. When titles are given, there must be at least one entry
     * per fragment.
     */
    public ViewPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so no page is requested from getItem.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array gives every page an empty title.
        return titles == null ? "" : titles[position];
    }
}
