/*
 * Shows one shop's details in a three-page pager. The shop id is captured from AccountHelper when
 * the fragment is constructed, and each view creation requests that shop's details with the user's
 * id. On a reply, the shop object and its photos and deals arrays become an info page, a photo
 * page and a deal page, in that order. The host activity's heading and background are then
 * switched to the shop and showBlackOut is called, before the pager gets its adapter.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScreenShopDetail extends Fragment {
    private JSONConverter objConverter;
    private DBManager objManager;
    // The shop id in AccountHelper when the screen is made; kept, since the slot holds other ids by
    // the time Back shows the screen again.
    private int shopId = AccountHelper.getID();

    AdapterShopDetailPager pageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.screen_shop_detail, container, false);
        
        objConverter = new JSONConverter(getActivity().getApplicationContext());
        
        GeneralHelper.showAlert("Swap right to view more details.", getActivity());
        
        // Sends the shop id with the user's id. Heading, background and pager change
        // only on success.
        Syncizer.getShopDetails(String.valueOf(shopId), String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
        	@Override
        	public void onSuccess(String response) {
	    		// Every lookup runs before any screen change, so a reply without photos or deals
	    		// throws into the catch and leaves the heading, background and pager untouched.
	    		try {
					JSONObject objMain = new JSONObject(response);
					
					Shop objShop = objConverter.JSONToShopSingle(response);
                	// The page order is fixed by the adds below: index 0 is info, 1 is photos and
                	// 2 is deals.
                	List<Fragment> fList = new ArrayList<Fragment>();
		            
                	//Fill one fragment for information
		            fList.add(FragmentShopDetail.newInstance(objShop));
		            
		            //fill another fragment for images
		            fList.add(FragmentShopPhoto.newInstance(objConverter.JSONToPhoto(objMain.getString("photos"))));
		            
		            //fill another fragment for deals
		            fList.add(FragmentShopDeals.newInstance(objConverter.JSONToDeal(objMain.getString("deals"))));
		            
		            ((ToobaHoard) getActivity()).changeHeading("SHOP DETAILS");
		            ((ToobaHoard) getActivity()).changeBg(Syncizer.urlPhotoServer + objShop.getShopPicture());
		            ((ToobaHoard) getActivity()).showBlackOut();
		            ((ToobaHoard) getActivity()).setBackgroundMainColorTransparent();
		            
		            ViewPager vpPager = (ViewPager) view.findViewById(R.id.vpShopDetailPager);
		            pageAdapter = new AdapterShopDetailPager(getActivity().getFragmentManager());
		            pageAdapter.setFragments(fList);
		            // The page list is set before the adapter is attached, so the pager sees all
		            // three pages as soon as it gets the adapter.
		            pageAdapter.notifyDataSetChanged();
		            vpPager.setAdapter(pageAdapter);
				} catch (Exception e) {
					
				}
        	}
        });

        return view;
    }
}
