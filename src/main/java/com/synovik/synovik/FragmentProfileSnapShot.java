/*
 * Shows a profile summary for the user held in AccountHelper's temporary user slot: picture,
 * display name, state and zip, and photo, following and follower counts. The caller sets
 * showFollow before the view is built to relabel the edit button as Follow and show the message
 * button. The message button asks the host ToobaHoard to show messages, and the other button shows
 * a follow confirmation alert.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.squareup.picasso.Picasso;

/**
 * A fragment containing a simple view.
 */
public class FragmentProfileSnapShot extends Fragment {
	
	/**
	 * Read only in onCreateView, so it must be set before the view is created; changing it later
	 * has no effect until the view is rebuilt.
	 */
	public boolean showFollow = false;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.fragment_infosnapshot, container, false);
        
        Info userInfo = AccountHelper.getTmpUser();
        
        Button btnSendMessage = (Button) view.findViewById(R.id.btnSendMessage);
        Button btnEditProfile = (Button) view.findViewById(R.id.btnEditProfile);
        
        // When false, both buttons keep the text and visibility given in the layout.
        if (showFollow) {
        	btnEditProfile.setText("Follow");
        	btnSendMessage.setVisibility(TextView.VISIBLE);
        }
        
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((ToobaHoard) getActivity()).showMessages();
			}
		});
        
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GeneralHelper.showAlert("You have successfully followed this User", getActivity());
			}
		});
        
        ImageView userImage = (ImageView) view.findViewById(R.id.userImg);
        TextView userDName = (TextView) view.findViewById(R.id.lblUserDName);
        TextView userAddress = (TextView) view.findViewById(R.id.lblUserAddress);
        TextView userPhotoCount = (TextView) view.findViewById(R.id.lblUserPhotos);
        TextView userFollowingCount = (TextView) view.findViewById(R.id.lblUserFollowing);
        TextView userFollowerCount = (TextView) view.findViewById(R.id.lblUserFollowers);
        
        // An empty picture name loads "default.png" from the user server; width and height both
        // use thumb_size_x, giving a square thumbnail that centerCrop fills. getUserPicture() must
        // not return null, since isEmpty() is called on it.
        Picasso.with(getActivity().getApplicationContext()).load(Syncizer.urlUserServer + (userInfo.getUserPicture().isEmpty() ? "default.png" : userInfo.getUserPicture())).resize(getActivity().getApplicationContext().getResources().getInteger(R.integer.thumb_size_x), getActivity().getApplicationContext().getResources().getInteger(R.integer.thumb_size_x)).centerCrop().into(userImage);
        userDName.setText(userInfo.getUserDName());
		String tmpAdd = GeneralHelper.checkStringNull(userInfo.getUserState()) + " " + GeneralHelper.checkStringNull(userInfo.getUserZip());
		if (tmpAdd == "") {
			tmpAdd = " ";
		}
        userAddress.setText(tmpAdd);
        // Counts pass through String.valueOf because TextView.setText(int) treats an int as a
        // string resource id and throws Resources.NotFoundException for a plain number.
        userPhotoCount.setText(String.valueOf(userInfo.getUserPhotoCount()));
        userFollowingCount.setText(String.valueOf(userInfo.getUserFollowing()));
        userFollowerCount.setText(String.valueOf(userInfo.getUserFollower()));
        
        return view;
    }
}
