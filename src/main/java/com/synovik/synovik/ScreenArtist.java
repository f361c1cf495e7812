/*
 * Shows two paged grids of artists, a top list and a followed list, with tabs that switch which
 * ViewPager is visible. The data is one JSON object, fetched online and saved to local slot 1, or
 * read from slot 1 offline. loadArtists reads its "top" and "following" arrays, splits each into
 * pages of 12 and gives each list its own PhotoGridPagerAdapter. An empty list hides its pager and
 * shows its message label.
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
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoConfig;
import com.quararo.toobalib.property.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenArtist extends Fragment {

	private ViewPager mPager;
	
	private PhotoGridPagerAdapter mPagerAdapter;
	private JSONConverter objConverter;
	private String finalResponse = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ToobaHoard)getActivity()).changeHeading("TOOBA ARTISTS");
		
		// The hint appears every time the view is created.
		GeneralHelper.showAlert("Swap right to navigate through artists.", getActivity());
		
		super.onCreate(savedInstanceState);
		final View view = inflater.inflate(R.layout.screen_artist, container, false);
		
		objConverter = new JSONConverter(getActivity().getApplicationContext());
		
		if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
			Syncizer.getAllArtists(String.valueOf(AccountHelper.getUserInfo().getUserId()), 
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// The screen was left before the reply came: nothing to show it in.
							if (getActivity() == null) return;
							((ToobaHoard)getActivity()).writeDB(response, 1);
							finalResponse = response;
							
							// The view passed here is the one inflated above, kept final so this
							// callback can reach it.
							loadArtists(view, "top");
						}
			});
		} else {
			finalResponse = ((ToobaHoard)getActivity()).readDB(1);
			loadArtists(view, "top");
		}
		
		

		((TextView)view.findViewById(R.id.tabFollowing)).setOnClickListener(new View.OnClickListener() {
			// Switching tabs only flips visibility; no data is reloaded.
			@Override
			public void onClick(View v) {
				((ViewPager)view.findViewById(R.id.topArtistListPager)).setVisibility(View.GONE);
				((ViewPager)view.findViewById(R.id.followArtistListPager)).setVisibility(View.VISIBLE);
			}
		});		

		((TextView)view.findViewById(R.id.tabTop)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewPager)view.findViewById(R.id.followArtistListPager)).setVisibility(View.GONE);
				((ViewPager)view.findViewById(R.id.topArtistListPager)).setVisibility(View.VISIBLE);
			}
		});		
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}	
	
	private void loadArtists(View view, String type) {
		try {
								
			// Twelve artists per page; with three per row, that makes four rows on a full page.
			final short pageSize = 12;
			
			JSONObject jsonResponse = new JSONObject(finalResponse);
			
			User[] lstUser = null;
			int pageCount = 0;
			
			// A missing key or invalid JSON throws JSONException, which skips every later step, so
			// a bad "top" also leaves the following list unbuilt.
			lstUser = objConverter.JSONToUser(jsonResponse.getString("top"));
							
			pageCount = Syncizer.noOfPages(lstUser.length, pageSize);
			
			if (lstUser.length > 0) {
				//Handle paging
				String[][][] artistArr = GeneralHelper.getUserArrayList(lstUser, pageSize, pageCount, "a");
						
				PhotoConfig objPConfig = new PhotoConfig();
				objPConfig.setImages(artistArr);
				objPConfig.setPages(pageCount);
				objPConfig.setPerRow(3);
				objPConfig.setSize(120);
				objPConfig.setWithBorder(false);
				
				mPager = (ViewPager)view.findViewById(R.id.topArtistListPager);
				// Each list gets a new adapter. When both lists have entries, mPager and
				// mPagerAdapter end up pointing at the following list's pager and adapter.
				mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
		
				mPagerAdapter.setConfig(objPConfig);
				mPager.setAdapter(mPagerAdapter);
			} else {
				((ViewPager)view.findViewById(R.id.topArtistListPager)).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.msgTop)).setVisibility(View.VISIBLE);
			}			
			
			// The same steps as for the top list, applied to followArtistListPager and
			// msgFollowing.
			lstUser = objConverter.JSONToUser(jsonResponse.getString("following"));
							
			pageCount = Syncizer.noOfPages(lstUser.length, pageSize);
			
			if (lstUser.length > 0) {
				//Handle paging
				String[][][] artistArr = GeneralHelper.getUserArrayList(lstUser, pageSize, pageCount, "a");
						
				PhotoConfig objPConfig = new PhotoConfig();
				objPConfig.setImages(artistArr);
				objPConfig.setPages(pageCount);
				objPConfig.setPerRow(3);
				objPConfig.setSize(120);
				objPConfig.setWithBorder(false);
				
				mPager = (ViewPager)view.findViewById(R.id.followArtistListPager);
				mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
		
				mPagerAdapter.setConfig(objPConfig);
				mPager.setAdapter(mPagerAdapter);
			} else {
				((ViewPager)view.findViewById(R.id.followArtistListPager)).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.msgFollowing)).setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			// The error is only logged, and any pager not reached keeps no adapter.
			e.printStackTrace();
		}
	}
}
