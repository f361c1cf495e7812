/*
 * Inflates fragment_user_detail and fills it from whatever user AccountHelper holds as its
 * temporary user when the view is created. ToobaHoard's profile menu entry, for example, puts the
 * signed-in user there first.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.property.Info;

/**
 * Detail tab: the address and email of the user in AccountHelper's temp slot.
 */
public class FragmentUserDetail extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
		Info user = AccountHelper.getTmpUser();
		// With no temporary user, both text views keep their layout text. The address joins
		// street, state and zip with single spaces.
		if (user != null) {
			((TextView) view.findViewById(R.id.userAddress)).setText(user.getUserStreet() + " "
					+ user.getUserState() + " " + user.getUserZip());
			((TextView) view.findViewById(R.id.userEmail)).setText(user.getUserEmail());
		}
		return view;
	}
}
