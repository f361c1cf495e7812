/*
 * Shows one deal's shop, title and price, parsed from the JSON string that the deals list put in
 * AccountHelper's temporary slot before this screen was made.
 */
package com.synovik.synovik;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;

import org.json.JSONObject;

public class ScreenDealDetail extends Fragment {
	// Kept, since the slot holds other values by the time Back shows the screen again.
	private String dealString = AccountHelper.getTmpStr();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load the screen
		View view = inflater.inflate(R.layout.screen_dealdetail, container, false);
		
		// Show notification
		GeneralHelper.showAlert("Swap right to view more details.", getActivity());
		
		// A bad string or a missing key throws and stops the filling at that field: views set
		// before it keep their new text, and the rest keep the layout's text.
		try{
			JSONObject objDeal = new JSONObject(dealString);
			((TextViewHeading) view.findViewById(R.id.txtShop)).setText(objDeal.getString("shopTitle"));
			((TextView) view.findViewById(R.id.txtTitle)).setText(objDeal.getString("dealTitle"));
			((TextView) view.findViewById(R.id.txtPrice)).setText("$" + objDeal.getString("dealNewPrice"));
		}catch(Exception e)
		{}
		
		return view;
	}
}
