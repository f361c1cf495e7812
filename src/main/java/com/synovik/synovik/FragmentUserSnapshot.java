/*
 * Builds the signed-in user's profile header from the account info that AccountHelper holds, with
 * no network request for the data. It sets the host activity's heading to the display name and
 * loads the user picture from the user server into a round image. It then fills three labels with
 * the photo, following and follower counts.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.squareup.picasso.Picasso;

public class FragmentUserSnapshot extends Fragment {
    boolean showFollow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile, container, false);

		Info userInfo = AccountHelper.getUserInfo();
		
		((ToobaHoard)getActivity()).changeHeading(userInfo.getUserDName());

		// One thumb size is used both for the resize and as the first argument of
		// RoundedTransformation, so the picture is center-cropped to a square of that size before
		// it is transformed.
		int thumbSize = getActivity().getApplicationContext().getResources().getInteger(R.integer.thumb_size_4x);
		Picasso.with(getActivity().getApplicationContext()).load(Syncizer.urlUserServer + userInfo.getUserPicture())
		 .placeholder(R.drawable.image_placeholder)
		 .resize(thumbSize, thumbSize)
		 .centerCrop()
		 .transform(new RoundedTransformation(thumbSize, 0))
		 .into((ImageView)view.findViewById(R.id.roundedImageView1));

		((TextViewHeading)view.findViewById(R.id.lblUserPhotos)).setText(String.valueOf(userInfo.getUserPhotoCount()) + " PHOTOS");
		((TextViewHeading)view.findViewById(R.id.lblUserFollowers)).setText(String.valueOf(userInfo.getUserFollowing()) + " FOLLOWING");		
		((TextViewHeading)view.findViewById(R.id.lblUserFollowing)).setText(String.valueOf(userInfo.getUserFollower()) + " FOLLOWERS");

		return view;
	}
}
