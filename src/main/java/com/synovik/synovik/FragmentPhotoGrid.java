/*
 * Builds a paged photo grid from a JSON list left in AccountHelper's temporary string slot.
 * onCreateView parses the slot, empties it, splits the photos into pages of nine and hands a
 * PhotoConfig to a PhotoGridPagerAdapter on the ViewPager. An empty list, or any exception, hides
 * the pager and shows the message label instead.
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
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.PhotoConfig;

/**
 * A fragment containing a simple view.
 */
public class FragmentPhotoGrid extends Fragment {
	private ViewPager mPager; private PhotoGridPagerAdapter mPagerAdapter; private DBManager objManager;
	public String type = "i";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        JSONConverter objConverter= new JSONConverter(getActivity().getApplicationContext());
    	    	
        // Any exception while parsing or building is logged and shows the message label instead of
        // the pager, as an empty list does.
        try {
            Photo[] lstPhoto = objConverter.JSONToPhoto(AccountHelper.getTmpStr());
        	// The slot is emptied right after parsing, so the JSON is read once; building the view
        	// again on this instance parses the emptied slot, not the earlier list.
        	AccountHelper.setTmpStr("");
        	
		    short varPageSize = 9;
			// The page count comes from Syncizer.noOfPages for the photo count and page size, and
			// the same value goes both to getPhotoArrayList and to the config, so the two agree on
			// the number of pages.
			int varPageCount = Syncizer.noOfPages(lstPhoto.length, varPageSize);		    
	       
	        if (lstPhoto.length > 0) {
	        	String[][][] userImages = GeneralHelper.getPhotoArrayList(lstPhoto, varPageSize, varPageCount, AccountHelper.getPhotoUrl());

	            PhotoConfig objPConfig = new PhotoConfig();    	
	        	objPConfig.setImages(userImages);
	        	objPConfig.setPages(varPageCount);
	        	// With nine photos per page and three per row, a full page is three rows.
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
            e.printStackTrace();
            view.findViewById(R.id.msg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.grid).setVisibility(View.GONE);
        }

        return view;
    }
}
