/*
 * Inflates the settings layout, keeps the host activity in a field, paints its main background
 * white and sets the heading; the returned view gets no listeners here.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScreenSetting extends Fragment {
	
	private ToobaHoard objActivity;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_setting, container, false);
 
        objActivity = (ToobaHoard)getActivity();
        objActivity.setBackgroundMainColorM(Color.WHITE);
        objActivity.changeHeading("SETTINGS");
        
        return view; 
    }
}
