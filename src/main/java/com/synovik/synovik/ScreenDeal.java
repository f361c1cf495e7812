/*
 * Shows the deals grid. It sets the host activity's heading and background and starts an
 * asynchronous deals request, then returns the view at once, so the grid fills only when the reply
 * arrives. The reply is parsed into Deal objects and turned into a string table for AdapterDeal. A
 * tap stores the chosen deal's string in AccountHelper's temporary slot, then asks the activity to
 * open the details with the deal picture's URL.
 */
package com.synovik.synovik;

import android.annotation.SuppressLint;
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

public class ScreenDeal extends Fragment {
	private DBManager objManager;
	private JSONConverter objConverter;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Show notification
		GeneralHelper.showAlert("Swap right to navigate through Deals.", getActivity());

		// load the screen
		View view = inflater.inflate(R.layout.screen_deal, container, false);

		// change the background
		((ToobaHoard) getActivity()).changeBg(R.drawable.slide2);
		
		((ToobaHoard) getActivity()).changeHeading("TOP DEALS");

		final GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		
		objConverter = new JSONConverter(getActivity().getApplicationContext());

		// Load all the deals
		Syncizer.getDeals(new AsyncHttpResponseHandler() {
			// Only a successful reply is handled. Unparsable JSON, a thrown exception or a list of
			// zero deals leaves the grid without an adapter.
			@Override
			public void onSuccess(String response) {
				int svrCount = 0;
				try {
					final Deal[] lstDeals = objConverter.JSONToDeal(response);
					svrCount = lstDeals.length;

					if (svrCount > 0) {
						String[][] userImages = GeneralHelper.getDealArrayList(lstDeals);
						// attaching the adapter to the views
						gridView.setAdapter(new AdapterDeal(getActivity(), userImages));
						
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				            @Override
				            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				            	// The detail screen reads this slot in its field initializer, so
				            	// the slot is filled before showDealDetails runs. The position
				            	// indexes lstDeals directly, so the adapter's rows must follow
				            	// that array's order.
				            	AccountHelper.setTmpStr(lstDeals[position].getDealString());
				            	((ToobaHoard) getActivity()).showDealDetails(Syncizer.urlPhotoServer + lstDeals[position].getDealPicture());
				            }
				       });	
					}
				} catch (Exception ex) {
				}
			}
		});
		return view;
	}
}
