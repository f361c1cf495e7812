/*
 * Serves a list of fragments to a ViewPager: getCount is the list size and getItem returns the
 * fragment at that index. Until setFragments is called the list is empty, so the pager shows no
 * pages.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the shop detail: the fragments handed to setFragments, in their order.
 */
public class AdapterShopDetailPager extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public AdapterShopDetailPager(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragments(List<Fragment> fragments) {
        // The list is held by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
