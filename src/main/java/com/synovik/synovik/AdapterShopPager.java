/*
 * Pages through a Shop array, with one FragmentShop per position. The array and the count are
 * static, so every instance shares them and the most recent setShopItems or setShop call decides
 * what all of them show. getItemPosition returns POSITION_NONE, so a data change rebuilds every
 * page. saveState returns null, so no page state is kept.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.quararo.toobalib.property.Shop;

public class AdapterShopPager extends FragmentStatePagerAdapter{

    /**
     * This count must not exceed lstShop's length, because getItem indexes lstShop directly.
     */
    private static int NUM_ITEMS = 0;
    private static Shop[] lstShop;

    public AdapterShopPager(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentShop.newInstance(position, lstShop[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are zero-based, for example "Page 0" for the first shop.
        return "Page " + position;
    }

    public void setShopItems(Shop[] objList){
        // A null array throws NullPointerException here, and the pager only sees the new count
        // after notifyDataSetChanged.
        this.NUM_ITEMS = objList.length;
        lstShop=objList;
    }

    /**
     * Replaces the shared list with a one-element array, so the single shop shows as page 0 only.
     */
    public void setShop(Shop objShop){
        this.NUM_ITEMS=1;
        this.lstShop = new Shop[1];
        this.lstShop[0] = objShop;
    }

    // Fragment state is not saved
    @Override
    public Parcelable saveState(){return null;}

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }


}
