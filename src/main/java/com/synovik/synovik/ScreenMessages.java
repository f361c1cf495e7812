/*
 * Sets the heading to "MESSAGES" and returns the inflated screen_messages layout without binding
 * data or listeners.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararo.synovik.adapter.RowItem;
import com.quararo.toobalib.helper.DBManager;

import java.util.List;

public class ScreenMessages extends Fragment
{


    private int varPage = 0;
    /**
     * Public static arrays of four entries each, matched by index: titles[i] goes with
     * descriptions[i].
     */
    public static final String[] titles = new String[] { "Strawberry",
            "Banana", "Orange", "Mixed" };
    public static final String[] descriptions = new String[] {
            "It is an aggregate accessory fruit",
            "It is the largest herbaceous flowering plant", "Citrus Fruit",
            "Mixed Fruits" };
    ListView listView;
    List<RowItem> rowItems;
    DBManager objManager;

    public ScreenMessages()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("MESSAGES");
        View view = inflater.inflate(R.layout.screen_messages, container, false);
        return view;

    }
}
