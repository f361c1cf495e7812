package com.synovik.synovik;

import android.annotation.SuppressLint;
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
import com.quararo.toobalib.property.Event;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Event pager. Data comes from the server when online, else from local DB slot 7. loadEvents
 * parses whichever is held in finalResponse.
 */
public class ScreenEvent extends Fragment {
	private DBManager objManager;
	private JSONConverter objConverter;
	private ViewPager vpPager;
	AdapterEventPager pageAdapter;
	private String finalResponse = "";
	// The section key that the caller put in AccountHelper's temporary string before making this
	// screen; kept here, since the slot holds other values by the time Back shows the screen again.
	private String jsonVar = AccountHelper.getTmpStr();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Show notification
		GeneralHelper.showAlert("Swap right to navigate through Events.", getActivity());

		// load the screen
		View view = inflater.inflate(R.layout.screen_event, container, false);
		vpPager = (ViewPager) view.findViewById(R.id.eventListPager);

		// change the background
		((ToobaHoard) getActivity()).changeBg(R.drawable.slide1);

		objConverter = new JSONConverter(getActivity().getApplicationContext());

		// Load all the events if network found
		if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
			Syncizer.getAllEvents(String.valueOf(AccountHelper.getUserInfo().getUserId()),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// The user may have left the screen before the reply: no activity then.
							if (getActivity() == null) return;
							((ToobaHoard) getActivity()).writeDB(response,7);
							finalResponse= response;
							loadEvents();
						}
					});
		} else {
			finalResponse = ((ToobaHoard) getActivity()).readDB(7);
			loadEvents();
		}
		return view;
	}
	
	public void setJSONVar (String key){
		jsonVar =key;
	}
	
	public void loadEvents(){
		int svrCount = 0;
		try {
			JSONObject objEventMain = new JSONObject(finalResponse);
			// The section shown is the key in jsonVar. Bad JSON or a missing key leaves the pager as
			// it was.
			final Event[] lstEvent = objConverter.JSONToEvent(objEventMain.getString(jsonVar));
			svrCount = lstEvent.length;
			// No adapter is set for an empty list, so the pager keeps what it showed before.
			if (svrCount > 0) {
				pageAdapter = new AdapterEventPager(getActivity().getFragmentManager());
				pageAdapter.setEventItems(lstEvent);
				vpPager.setAdapter(pageAdapter);
			}
		} catch (Exception ex) {
			
		}
	}
}
