/*
 * Shows a shop's photos in a grid; tapping one stores its URL in AccountHelper and asks the host
 * ToobaHoard to open it through showDealDetails with the full photo-server URL. The photos come
 * from newInstance through a static field, so every instance shows the list most recently passed
 * in.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Photo;

/**
 * A fragment containing a simple view.
 */
public class FragmentShopPhoto extends Fragment {
	
	/**
	 * Shared by all instances; newInstance overwrites it, so an older instance that rebuilds its
	 * view later shows the newest list.
	 */
	private static Photo[] lstPhotos = new Photo[0];
	private static boolean showAll = true;
	private DBManager objManager; private JSONConverter objConverter;
	
	/**
	 * A fragment that the system rebuilds without newInstance, in a new process, shows no photos.
	 * showAll is set but not read in this class.
	 */
	public static FragmentShopPhoto newInstance(Photo[] objPhotos) {
        FragmentShopPhoto fragmentFirst = new FragmentShopPhoto();
        lstPhotos = objPhotos;
        showAll = false;
        return fragmentFirst;
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.screen_photo, container, false);        
        GridView gridView = (GridView) view.findViewById(R.id.gridView1);
        
        // With no photos, no adapter or click listener is set and the grid stays blank.
        if (lstPhotos.length > 0) {
        	String[][] userImages = GeneralHelper.getPhotoArrayList(lstPhotos, "p");
    		gridView.setAdapter(new AdapterPhoto(getActivity(), userImages));
    	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	        public void onItemClick(AdapterView<?> arg0, View arg1,
    	        		int position, long id) {
    	        	// position indexes lstPhotos directly, so the rows built by getPhotoArrayList
    	        	// must keep that order.
    	        	AccountHelper.setTmpStr(lstPhotos[position].getPhotUrl());
    	        	((ToobaHoard) getActivity()).showDealDetails(Syncizer.urlPhotoServer + lstPhotos[position].getPhotUrl());    	        		
    	        }
    	    });
        }

        return view;
    }
}
