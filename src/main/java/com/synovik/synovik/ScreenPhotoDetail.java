/*
 * Shows one photo full size: it sets the host activity's heading to PHOTOS, makes the main
 * background transparent, inflates the detail layout and has Picasso load the URL held by
 * AccountHelper into its image view.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararo.toobalib.helper.AccountHelper;
import com.squareup.picasso.Picasso;

public class ScreenPhotoDetail extends Fragment {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("PHOTOS");
        ((ToobaHoard) getActivity()).setBackgroundMainColorTransparent();

        View view = inflater.inflate(R.layout.screen_photo_detail, container, false);
        ImageView imgMain = (ImageView)view.findViewById(R.id.imgPhotoExtended);
        // The URL is read each time the view is created, so the screen shows whichever photo
        // AccountHelper points to at that moment.
        Picasso.with(getActivity().getApplicationContext()).load(AccountHelper.getPhotoUrl()).into(imgMain);
         
        return view;
    }
}
