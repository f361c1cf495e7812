/*
 * Pages through an Event array, with one FragmentEvent per position. The array and the count are
 * static, so every instance shares them and the most recent setEventItems or setEvent call decides
 * what all of them show. getItemPosition returns POSITION_NONE, so a data change rebuilds every
 * page. saveState returns null, so no page state is kept.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.quararo.toobalib.property.Event;

public class AdapterEventPager extends FragmentStatePagerAdapter{

    /**
     * This count must not exceed lstEvent's length, because getItem indexes lstEvent directly.
     */
    private static int NUM_ITEMS = 0;
    private static Event[] lstEvent;

    public AdapterEventPager(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentEvent.newInstance(position, lstEvent[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are zero-based, for example "Page 0" for the first event.
        return "Page " + position;
    }

    public void setEventItems(Event[] objList){
        // A null array throws NullPointerException here, and the pager only sees the new count
        // after notifyDataSetChanged.
        this.NUM_ITEMS = objList.length;
        lstEvent=objList;
    }

    /**
     * Replaces the shared list with a one-element array, so the single event shows as page 0 only.
     */
    public void setEvent(Event objEvent){
        this.NUM_ITEMS=1;
        this.lstEvent = new Event[1];
        this.lstEvent[0] = objEvent;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    // Fragment state is not saved
    @Override
    public Parcelable saveState(){return null;}



}
