/*
 * Shows a shop's detail page: name, description, photo, following and deal counts, a favorite
 * button and a map button. newInstance flattens the Shop into the arguments bundle, joining
 * street, city and state into one address line; onCreate copies the bundle into fields and
 * onCreateView binds them. The map button opens the address in an app that handles geo URIs. When
 * the shop is not marked "f", the follow button sends a follow request for the shop and the
 * signed-in user and turns the button green when the reply arrives.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Shop;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * A fragment containing a simple view.
 */
public class FragmentShopDetail extends Fragment {
	
	private String shopTitle, shopPicture, shopDesc, shopFollow, shopAddress, shopJSON, shopFollowStatus;
	private int shopPhotoCount = 0, shopFollowing = 0, shopDealCount = 0, shopId = 0;
	
	public static FragmentShopDetail newInstance(Shop objShop) {
        FragmentShopDetail fragmentSecond= new FragmentShopDetail();
        Bundle args = new Bundle();
        args.putString("shopTitle", objShop.getShopTitle());
        args.putString("shopPicture", objShop.getShopPicture());
        args.putString("shopDesc", objShop.getShopDesc());
        // Street and city are joined with a space and the state follows a comma, so "12 Main St",
        // "Springfield" and "IL" give "12 Main St Springfield, IL"; a null part appears as the
        // text "null".
        args.putString("shopAddress", objShop.getShopStreet() + " " + objShop.getShopCity() + ", " + objShop.getShopState());
        args.putInt("shopPhotoCount", objShop.getShopPhotoCount());
        args.putInt("shopFollowing", objShop.getShopFollowing());
        args.putInt("shopDealCount", objShop.getShopDealCount());
        // The value "f" selects the favorite state; onCreateView and the follow click both call
        // equals on it, so it must not be null.
        args.putString("shopFollowStatus", objShop.getShopFollowStatus());
        args.putInt("shopId", objShop.getShopId());
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopTitle = getArguments().getString("shopTitle");
        shopPicture = getArguments().getString("shopPicture");
        shopDesc = getArguments().getString("shopDesc");
        shopAddress = getArguments().getString("shopAddress");
        shopPhotoCount = getArguments().getInt("shopPhotoCount");
        shopFollowing = getArguments().getInt("shopFollowing");
        shopDealCount = getArguments().getInt("shopDealCount");
        shopId = getArguments().getInt("shopId");
        shopFollowStatus = getArguments().getString("shopFollowStatus");
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so the follow reply callback can reach the inflated views after
        // onCreateView has returned.
        final View view = inflater.inflate(R.layout.fragment_shop_detail, container, false);
        TextView lblTitle = (TextView) view.findViewById(R.id.txtName);
        lblTitle.setText(shopTitle);
        TextView lblDesc = (TextView) view.findViewById(R.id.txtDesc);
        lblDesc.setText(shopDesc);
        TextView lblPhoto = (TextView) view.findViewById(R.id.photoCount);
        lblPhoto.setText(String.valueOf(shopPhotoCount) + " PHOTOS");
        TextView lblFollowing = (TextView) view.findViewById(R.id.followCount);
        lblFollowing.setText(String.valueOf(shopFollowing) + " FOLLOWING");
        TextView lblDeal = (TextView) view.findViewById(R.id.dealCount);
        lblDeal.setText(String.valueOf(shopDealCount) + " DEALS");
        // "f" paints the button green (0, 222, 0) with FAVORITE; any other value paints it yellow
        // (255, 222, 0) with MARK FAVORITE.
        if (shopFollowStatus.equals("f")) {
        	LinearLayout mb = (LinearLayout) view.findViewById(R.id.btnFollow);
	 		mb.setBackgroundColor(Color.rgb(0, 222, 0));
	 		TextViewHeading txt = (TextViewHeading) view.findViewById(R.id.followText);
	 		txt.setText("FAVORITE");
        } else {
        	LinearLayout mb = (LinearLayout) view.findViewById(R.id.btnFollow);
	 		mb.setBackgroundColor(Color.rgb(255, 222, 0));
	 		TextViewHeading txt = (TextViewHeading) view.findViewById(R.id.followText);
	 		txt.setText("MARK FAVORITE");
        }


        // mb is reused below for the follow button after this listener is attached.
        LinearLayout mb = (LinearLayout) view.findViewById(R.id.btnMap);
 		mb.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View src) {
		        // Spaces become '+', commas stay and other characters such as '#' or '&' are
		        // percent-encoded; "A B, C" gives "geo:0,0?q=A+B,+C". startActivity throws
		        // ActivityNotFoundException if no app handles geo URIs.
		        String uri = "geo:0,0?q=" + Uri.encode(shopAddress, " ,").replace(" ", "+");
		        startActivity( new Intent( Intent.ACTION_VIEW,  Uri.parse(uri)));
		   }
		});	

 		mb = (LinearLayout) view.findViewById(R.id.btnFollow);
 		mb.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View src) {
			    // A tap on a shop already marked "f" does nothing; the reply does not change
			    // shopFollowStatus, so later taps send the request again.
			    if(!shopFollowStatus.equals("f")){
			    	// Shop and user ids are sent as strings; AccountHelper.getUserInfo() must hold
			    	// a user, or this line throws.
			    	Syncizer.followShop(String.valueOf(shopId), String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
			            @Override
			            public void onSuccess(String response) {
			            	try {
			            		// Any reply containing "success" counts as a new follow, and every
			            		// other reply is taken as already followed; both paths leave the
			            		// button green with FOLLOWING.
			            		if (response.contains("success")) {
			            			GeneralHelper.showAlert("Now you are following " + shopTitle, getActivity());
			            			LinearLayout mb = (LinearLayout) view.findViewById(R.id.btnFollow);
			            	 		mb.setBackgroundColor(Color.rgb(0, 222, 0));
			            	 		TextViewHeading txt = (TextViewHeading) view.findViewById(R.id.followText);
			            	 		txt.setText("FOLLOWING");
			            		} else {
			            			GeneralHelper.showAlert(shopTitle + " is already in your favorite list", getActivity());
			            			LinearLayout mb = (LinearLayout) view.findViewById(R.id.btnFollow);
			            	 		mb.setBackgroundColor(Color.rgb(0, 222, 0));
			            	 		TextViewHeading txt = (TextViewHeading) view.findViewById(R.id.followText);
			            	 		txt.setText("FOLLOWING");
			            		}
			                } catch (Exception e) {    }
			            }
			        });	
			    }
		   }
		});	
 		
        return view;
    }
}
