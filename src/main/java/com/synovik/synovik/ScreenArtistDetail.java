/*
 * Shows an artist profile with Detail, Photo and Follow tabs, which swap fragments into tabContent
 * through the host activity. It first shows the signed-in user's details as a placeholder. It then
 * fetches the user whose id is in AccountHelper.getID(). On a valid reply it stores that artist as
 * the temporary user, keeps the JSON, and loads the snapshot header and details. Tab data is
 * passed to the next fragment through AccountHelper's temporary string.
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
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenArtistDetail extends Fragment {

	private ViewPager mPager;
	private PhotoGridPagerAdapter mPagerAdapter;
	private JSONObject jsonObject;
	private DBManager objManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ToobaHoard)getActivity()).changeHeading("ARTIST PROFILE");		
		
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.screen_artist_detail, container, false);
		
		final JSONConverter objConverter = new JSONConverter(getActivity().getApplicationContext());
		
		Syncizer.getUser(String.valueOf(AccountHelper.getID()), 
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							// Fails early on an invalid response
							new JSONObject(response);
							
							// If any step here throws, the empty catch below swallows it: the
							// placeholder details stay and jsonObject stays null.
							Info artistInfo = objConverter.JSONToInfo(response);
		    				// This replaces the signed-in user placed in the temporary slot below,
		    				// because the callback runs after onCreateView has returned.
		    				AccountHelper.setTmpUser(artistInfo);
							
							// jsonObject is set only here. The Photo and Follow tabs read "photos"
							// and "follower" from it, and do nothing until it is set.
							ScreenArtistDetail.this.jsonObject = new JSONObject(response);
		    				
		    				FragmentArtistSnapshot frgSnapshot = new FragmentArtistSnapshot();
		    				((ToobaHoard)getActivity()).shiftIt(frgSnapshot, R.id.fragment_login);
		    				((ToobaHoard)getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
		    			} catch (Exception e) {
		    				
		    			}
					}
		});

		// Set at once so the details tab has a user before the reply arrives.
		AccountHelper.setTmpUser(AccountHelper.getUserInfo());
		((ToobaHoard)getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
		
		((TextView)view.findViewById(R.id.tabDetail)).setOnClickListener(new View.OnClickListener() {
			// Unlike the Photo and Follow tabs, this tab does not need the fetched JSON.
			@Override
			public void onClick(View v) {
				((ToobaHoard)getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
			}
		});
		
		((TextView)view.findViewById(R.id.tabPhoto)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsonObject == null) return;
				try {
					// A missing key is only logged, and the grid still opens with whatever
					// temporary string was set before.
					AccountHelper.setTmpStr(jsonObject.getString("photos"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(), R.id.tabContent);
			}
		});
		
		((TextView)view.findViewById(R.id.tabFollow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsonObject == null) return;
				try {
					AccountHelper.setTmpStr(jsonObject.getString("follower"));
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				((ToobaHoard)getActivity()).shiftIt(new FragmentUserGrid(), R.id.tabContent);
			}
		});
		
		return view;
		
	}
	
}
