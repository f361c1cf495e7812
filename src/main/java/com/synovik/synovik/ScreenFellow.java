package com.synovik.synovik;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoConfig;
import com.quararo.toobalib.property.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connections screen. The stored response (server, or DB slot 9 offline; slot 1 is the artists
 * screen's) holds "top" and "following" lists. The tabs re-parse that same response without
 * fetching again.
 */
public class ScreenFellow extends Fragment {
	private ViewPager mPager;
	private PhotoGridPagerAdapter mPagerAdapter;
	private JSONConverter objConverter;
	private String finalResponse = "";
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// change the screen heading
		((ToobaHoard) getActivity()).changeHeading("CONNECTIONS");
		
		super.onCreate(savedInstanceState);

		// load the screen
		final View view = inflater.inflate(R.layout.screen_celebrity, container, false);
		
		// Show notification
		GeneralHelper.showAlert("Swap right to navigate through Connections.", getActivity());
		
		objConverter = new JSONConverter(getActivity().getApplicationContext());
		
		// Loading all connections
		if(Syncizer.isNetworkAvailable(getActivity().getApplicationContext())){
			Syncizer.getAllUsers(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// The screen was left before the reply came: nothing to show it in.
					if (getActivity() == null) return;
					((ToobaHoard) getActivity()).writeDB(response, 9);
					finalResponse = response;
					// The first load always shows the "top" list.
					loadConnections(view, "top");
				}
			});
		}
		else{
			finalResponse = ((ToobaHoard) getActivity()).readDB(9);
			loadConnections(view, "top");
		}
		
		((TextView) view.findViewById(R.id.tabFollowing)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				loadConnections(view, "following");
			}
		});
		
		((TextView) view.findViewById(R.id.tabTop)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				loadConnections(view, "top");
			}
		});
		
		return view;
	}
	
	/**
	 * type must be a key of finalResponse. A missing key or bad JSON throws JSONException, which
	 * is logged and leaves the pager unchanged.
	 */
	private void loadConnections(View view, String type){
		int svrCount = 0;
		try {
			JSONObject jsonResponse = new JSONObject(finalResponse);

			// number of users shown per page
			short pageSize = 12;

			// parsing the input server response
			final User[] lstUser = objConverter.JSONToUser(jsonResponse.getString(type));
			svrCount = lstUser.length;

			// calculating the page numbers
			int pageCount = Syncizer.noOfPages(svrCount, pageSize);
			if (svrCount > 0) {
				// organizing user in the multi dimensional array
				String[][][] userImages = GeneralHelper.getUserArrayList(lstUser, pageSize, pageCount, "m");

				
				// setting the configurations
				PhotoConfig objPConfig = new PhotoConfig();
				objPConfig.setImages(userImages);
				objPConfig.setPages(pageCount);
				// With pageSize 12 and 3 per row, a full page is four rows.
				objPConfig.setPerRow(3);
				objPConfig.setSize(120);
				objPConfig.setWithBorder(false);

				// attaching the adpater to the views
				mPager = (ViewPager) view.findViewById(R.id.pager_connection);
				// A new adapter is built on each tab switch, replacing the previous one.
				mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
				mPagerAdapter.setConfig(objPConfig);
				mPager.setAdapter(mPagerAdapter);
			} else {
				// An empty list clears the pager, so no other tab's users stay shown.
				((ViewPager) view.findViewById(R.id.pager_connection)).setAdapter(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
