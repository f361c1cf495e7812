/*
 * Sets the activity's heading to DELETE ACCOUNT and returns a view inflated from the
 * screen_artist_detail layout, with no other behaviour.
 */
package com.synovik.synovik;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScreenDeleteAccount extends Fragment {
	/**
	 * The heading is changed before inflating, so the host activity must already be a ToobaHoard,
	 * or the cast throws.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// change the screen heading
		((ToobaHoard) getActivity()).changeHeading("DELETE ACCOUNT");
		
		super.onCreate(savedInstanceState);

		// load the screen
		View view = inflater.inflate(R.layout.screen_artist_detail, container,
				false);

		return view;
	}
}
