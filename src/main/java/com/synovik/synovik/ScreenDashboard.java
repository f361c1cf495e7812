/*
 * Shows the signed-in user's own profile with Detail, Photo and Follow tabs, after hiding the
 * slider and setting the blackout color on the host activity. The Photo and Follow tabs read a
 * JSON profile from local slot 0. They pass its "photos" or "follower" value to the next fragment
 * through AccountHelper's temporary string.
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

public class ScreenDashboard extends Fragment {

	private ViewPager mPager;
	private PhotoGridPagerAdapter mPagerAdapter;
	private DBManager objManager;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.screen_dashboard, container, false);
		
		((ToobaHoard)getActivity()).hideSlider();
    	((ToobaHoard)getActivity()).setBlackOutColor();	
		
		try {
			if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {

				// The refresh stores slot 0 and updates the user info, but this screen is not
				// rebuilt. A new response shows only the next time the view is created. The reply
				// may come after the user left this screen, so the activity is kept here.
				final ToobaHoard toobaHoard = (ToobaHoard) getActivity();
				Syncizer.getUser(String.valueOf(AccountHelper.getUserInfo().getUserId()),
						new AsyncHttpResponseHandler() {
			    			@Override
							public void onSuccess(String response) {
			    				toobaHoard.writeDB(response, 0);
			    				
			    				JSONConverter objConverter = new JSONConverter(toobaHoard.getApplicationContext());
			    				Info objInfo = objConverter.JSONToInfo(response);
			    				AccountHelper.setUserInfo(objInfo);
							}
			    		});
			}
			
			
			// Read right after the request is sent, so this is the cached profile, not the new
			// reply. Text that is not a JSON object throws here, and that skips all the tab setup
			// below.
			JSONObject jsonObject = new JSONObject(((ToobaHoard)getActivity()).readDB(0));		
			
			// The detail content shows at once, before any tab is tapped.
			AccountHelper.setTmpUser(AccountHelper.getUserInfo());
			((ToobaHoard)getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);

			
			((TextView)view.findViewById(R.id.tabDetail)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountHelper.setTmpUser(AccountHelper.getUserInfo());

					((ToobaHoard)getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
				}
			});

			((TextView)view.findViewById(R.id.tabPhoto)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						AccountHelper.setTmpStr(jsonObject.getString("photos"));
						// The photo URL is set to "i" before the grid opens; the artist detail
						// screen's Photo tab does not set it.
						AccountHelper.setPhotoUrl("i");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(), R.id.tabContent);
				}
			});			
			
			((TextView)view.findViewById(R.id.tabFollow)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						AccountHelper.setTmpStr(jsonObject.getString("follower"));
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					((ToobaHoard)getActivity()).shiftIt(new FragmentUserGrid(), R.id.tabContent);
				}
			});			
		} catch (Exception e) {
			
		}						
	// Reached even after a failure above, in which case the view is returned without tab
	// listeners.
	return view;
	}

	
	
}
