/*
 * Builds a paged grid of users from a JSON list in AccountHelper's temporary string slot.
 * onCreateView parses the slot into users, splits them into pages of nine and gives a PhotoConfig
 * to a PhotoGridPagerAdapter set on the ViewPager; with no users, the pager is hidden behind the
 * message label. The slot is not cleared, so rebuilding the view parses the same JSON again.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoConfig;
import com.quararo.toobalib.property.User;

/**
 * A fragment containing a simple view.
 */
public class FragmentUserGrid extends Fragment {
	private ViewPager mPager; private PhotoGridPagerAdapter mPagerAdapter; private DBManager objManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        JSONConverter objConverter= new JSONConverter(getActivity().getApplicationContext());
    	    	
        // Any exception while parsing or building (the slot's JSON missing or malformed) shows the
        // message label as for no users, with no adapter set.
        try {
        	// The user JSON must already be in the slot when the view is built; nothing here
        	// fetches it.
        	User[] lstUser = objConverter.JSONToUser(AccountHelper.getTmpStr());
        	
		    short varPageSize = 9;
			// The page count from Syncizer.noOfPages, for the user count and page size nine, is
			// used both to build the image array and as the config's page count, so the two agree.
			int varPageCount = Syncizer.noOfPages(lstUser.length, varPageSize);		    
	       
	        if (lstUser.length > 0) {
		    	//get your userimages URL 
	        	String[][][] userImages = GeneralHelper.getUserArrayList(lstUser, varPageSize, varPageCount, "a");
		    	
	            PhotoConfig objPConfig = new PhotoConfig();    	
	        	objPConfig.setImages(userImages);
	        	objPConfig.setPages(varPageCount);
	        	// Nine users per page at three per row gives up to three rows on a page.
	        	objPConfig.setPerRow(3);
	        	objPConfig.setSize(120);
	        	objPConfig.setWithBorder(false);
	        	
	        	mPager = (ViewPager) view.findViewById(R.id.grid);
		        mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
		        mPagerAdapter.setConfig(objPConfig);
		        mPager.setAdapter(mPagerAdapter);  
	        } else {
	        	TextView lbl = (TextView) view.findViewById(R.id.msg);
	        	lbl.setVisibility(TextView.VISIBLE);
	        	ViewPager pager = (ViewPager) view.findViewById(R.id.grid);
	        	pager.setVisibility(ViewPager.GONE);
	        }
        } catch (Exception e) {
        	view.findViewById(R.id.msg).setVisibility(View.VISIBLE);
        	view.findViewById(R.id.grid).setVisibility(View.GONE);
        }

        return view;
    }
}
