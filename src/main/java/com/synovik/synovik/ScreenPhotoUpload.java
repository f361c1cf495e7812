/*
 * Lets the user send a photo with a title and a type chosen by radio button. The host activity's
 * heading and background come from the public fields when the view is created. The upload button
 * checks the network, shows a loading overlay, maps the checked radio button to a one-letter type
 * and calls Syncizer.setPhoto with the user id, type, photo source and title. The reply handler
 * hides the overlay and then either opens the photo screen or shows an alert.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenPhotoUpload extends Fragment {
	/**
	 * These are read in onCreateView and in the click handler, so they need their values before
	 * the view is created. varPhotoUrl has no initializer and stays null unless assigned. An empty
	 * varPhotoType leaves the heading as plain UPLOAD. varPhotoSource is sent as the photo itself.
	 */
	public String varPhotoUrl, varPhotoType = "", varPhotoSource = "";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.screen_photo_upload, container, false);
        final EditText txtTitle = (EditText)view.findViewById(R.id.txtTitle);
        
        ((ToobaHoard) getActivity()).changeHeading("UPLOAD" + varPhotoType);
        ((ToobaHoard) getActivity()).changeBg(varPhotoUrl);
        ((ToobaHoard) getActivity()).setBackgroundMainColorTransparent();
        
        Button btnUpdate = (Button)view.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	if(Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
		    		((ToobaHoard) getActivity()).showLoading("Uploading Photo...");
			    	// The checked id maps to a letter: photo gives p, tattoo gives t and sketch
			    	// gives k. With no button checked, getCheckedRadioButtonId returns -1, which
			    	// falls to the default p.
			    	String uType = "p";
	            	RadioGroup btnGrp = (RadioGroup)view.findViewById(R.id.radType);
			        switch(btnGrp.getCheckedRadioButtonId()) {
			            case R.id.radPhoto:
			            	uType = "p";
			            break;
			            case R.id.radTattoo:
			            	uType = "t";
			            break;
			            case R.id.radSketch:
			            	uType = "k";
			            break;
			            default:
			            	uType = "p";
			            break;
		
			        }
			        // The loading overlay is hidden when the reply or the failure arrives; the photo
			        // screen is shown only after the upload succeeds, and only if the user is still here.
			        Syncizer.setPhoto(String.valueOf(AccountHelper.getUserInfo().getUserId()), uType, varPhotoSource, txtTitle.getText().toString(), new AsyncHttpResponseHandler() {
			    		@Override
			    	    public void onSuccess(String response) {
			    			((ToobaHoard) getActivity()).hideLoading();
			    			if (getActivity() != null)
			    				((ToobaHoard) getActivity()).showPhoto();
			    	    }

			    		@Override
			    	    public void onFailure(Throwable error, String content) {
			    			((ToobaHoard) getActivity()).hideLoading();
			    			if (getActivity() != null)
			    				GeneralHelper.showAlert("Your photo could not be uploaded, please try again", getActivity());
			    	    }
			        });
		    	}
		    	else
		    		GeneralHelper.showAlert("Please connect your device to internet to upload your photo", getActivity().getApplicationContext());
		    }
		});
        
        return view;
    }
}
