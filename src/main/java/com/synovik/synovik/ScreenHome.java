/*
 * Sets the heading and the yellow background, then returns the home layout as is, with no state or
 * listeners.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScreenHome extends Fragment
{

    public ScreenHome()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("SYNOVIK");
        ((ToobaHoard)getActivity()).setBackgroundMainYellow();
        View view = inflater.inflate(R.layout.screen_home, container, false);
        return view;

    }
}
