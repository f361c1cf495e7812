/*
 * Fills the profile pager with the local users whose userFollowStatus is 'f' and whose userType is
 * not 'a', ten per page. Syncizer.noOfPages turns the user count and page size into a page count,
 * and GeneralHelper.getUserArrayList splits the users into a per-page image array. A PhotoConfig
 * carries that array and the layout settings into a PhotoGridPagerAdapter. With no matching users,
 * the pager is left without an adapter.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoConfig;
import com.quararo.toobalib.property.User;

import java.util.ArrayList;

public class ScreenProfile extends Fragment {
	private ViewPager mPager;
	private PhotoGridPagerAdapter mPagerAdapter; 
	private DBManager objManager;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("MY PROFILE");
        
        View view = inflater.inflate(R.layout.screen_profile, container, false);
        objManager = new DBManager(getActivity().getApplicationContext());
        
        ArrayList<User> lstUser = objManager.getUsers("userFollowStatus = 'f' AND userType != 'a'", -1);
        
        short varPageSize = 10;
        int varPageCount = Syncizer.noOfPages(lstUser.size(), varPageSize);
		
		if(lstUser.size() > 0) {
		 	String[][][] userImages = GeneralHelper.getUserArrayList(lstUser, varPageSize, varPageCount, "m");
		 	
		 	PhotoConfig objPConfig = new PhotoConfig();
		 	objPConfig.setImages(userImages);
		 	objPConfig.setPages(varPageCount);
		 	// These are layout settings the adapter reads from the config: five images per row,
		 	// size 80, with a border.
		 	objPConfig.setPerRow(5);
		 	objPConfig.setSize(80);
		 	objPConfig.setWithBorder(true);
		 	
	        mPager = (ViewPager) view.findViewById(R.id.profilePager);
	        mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
	        mPagerAdapter.setConfig(objPConfig);
	        mPager.setAdapter(mPagerAdapter);
		}
        
        return view; 
    }
}
