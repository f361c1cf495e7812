/*
 * Lists tattoo shops in a swipeable pager. With a network, it asks Syncizer.getAllShops for the
 * user's shops, saves the reply to local slot 6 and loads it. Offline, it loads the copy last
 * saved in that slot. loadShops parses finalResponse as a JSON object, takes the array under the
 * key in jsonVar, and gives the converted shops to an AdapterShopPager.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Shop;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class ScreenShop extends Fragment { 
    private ViewPager vpPager;
    private JSONConverter objConverter;
    private DBManager objManager;
    /**
     * This is shared between whichever branch sets it (the reply callback or the offline read) and
     * loadShops, which parses it.
     */
    private String finalResponse = "";
    AdapterShopPager pageAdapter;
    /**
     * This is the key in the shop JSON whose array is shown. It is top unless setJSONVar changes
     * it, and a change takes effect at the next loadShops.
     */
    private String jsonVar = "top";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.screen_shop, container, false);
        
        ((ToobaHoard) getActivity()).changeHeading("TATTOO SHOPS");
        
        vpPager = (ViewPager) view.findViewById(R.id.shopListPager);
        
        objConverter = new JSONConverter(getActivity().getApplicationContext());
        
        GeneralHelper.showAlert("Swap right to navigate through Tattoo Shops.", getActivity());
        
		if(Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
			Syncizer.getAllShops(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(String response) {
			    	// The user may have left the screen before the reply: no activity then.
			    	if (getActivity() == null) return;
			    	((ToobaHoard) getActivity()).writeDB(response, 6);
			    	finalResponse = response;
			    	loadShops();
			    }
			});
		}
		else {
			finalResponse = ((ToobaHoard) getActivity()).readDB(6);
			loadShops();
		}
        
        return view;
    }
    
    public void setJSONVar(String jsonVar) {
    	this.jsonVar = jsonVar;
    }
    
    public void loadShops() {
        JSONObject objShopMain;
		try {
			objShopMain = new JSONObject(finalResponse);
			// A missing key or unparsable text throws into the empty catch, and an empty array
			// skips the block; in both cases the pager keeps whatever adapter it had, if any.
			Shop[] lstShop = objConverter.JSONToShop(objShopMain.getString(jsonVar));
			
			if(lstShop.length > 0){
				pageAdapter = new AdapterShopPager(getActivity().getFragmentManager());
	            pageAdapter.setShopItems(lstShop);
	            vpPager.setAdapter(pageAdapter);
			}
		} catch (Exception e) {
		}
    }
}
