/*
 * Shows shop deals in a grid and opens a deal's detail when one is tapped. newInstance stores a
 * given deal list in static fields and turns off fetching; otherwise onCreateView requests all
 * deals from the server and fills the grid when the reply arrives. A tap stores the deal's string
 * in AccountHelper and asks the host ToobaHoard to show the deal with its full picture URL.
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
import com.quararo.toobalib.property.Deal;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class FragmentShopDeals extends Fragment {
	/**
	 * Static, so the list and the flag are shared by every instance; nothing shown sets showAll
	 * back to true once newInstance has run.
	 */
	private static Deal[] lstDeals = new Deal[0];
	private static boolean showAll = true;
	private DBManager objManager; private JSONConverter objConverter;
	
	public static FragmentShopDeals newInstance(Deal[] objDeals) {
        FragmentShopDeals fragmentFirst= new FragmentShopDeals();
        lstDeals = objDeals;
        showAll = false;
        return fragmentFirst;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.screen_deal, container, false);        
        final GridView gridView = (GridView) view.findViewById(R.id.gridView1);
        
        // The fetch is asynchronous. Its response replaces lstDeals and fills the grid with them;
        // until then the grid below is built from lstDeals as it is at this point.
        if (showAll) {
            
            objConverter = new JSONConverter(getActivity().getApplicationContext()); 
    
            Syncizer.getDeals(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        lstDeals = objConverter.JSONToDeal(response);                            
                        // A reply that fails to parse or build leaves the grid as it was, since
                        // the exception is dropped.
                        gridView.setAdapter(new AdapterDeal(getActivity(), GeneralHelper.getDealArrayList(lstDeals)));
                    } catch (Exception e) {}
                }
            });        	
        }

        // With an empty list, no adapter is set and the grid stays blank until the fetch, if one
        // was started, fills it.
        if (lstDeals.length > 0) {
        	String[][] userImages = GeneralHelper.getDealArrayList(lstDeals);
    		gridView.setAdapter(new AdapterDeal(getActivity(), userImages));
        }
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> arg0, View arg1,
	        		int position, long id) {
	        	// position indexes lstDeals directly, so the adapter's rows must follow the order
	        	// of lstDeals.
	        	AccountHelper.setTmpStr(lstDeals[position].getDealString());
	        	((ToobaHoard) getActivity()).showDealDetails(Syncizer.urlPhotoServer + lstDeals[position].getDealPicture());    	        		
	        }
	    });

        return view;
    }
}
