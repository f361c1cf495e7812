package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.property.Info;

import org.json.JSONObject;

/**
 * Privacy checkboxes, initialised from the JSON settings string in the logged-in user's Info.
 */
public class ScreenPrivacySetting  extends Fragment implements View.OnClickListener{
	
	private CheckBox chkPhotos, chkSketches, chkTattoos, chkActivities, chkMessages, chkFollowers, chkProfile;
	private Info objInfo;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("PRIVACY SETTINGS");
        
        View view = inflater.inflate(R.layout.screen_setting_privacy, container, false);
        
        chkPhotos = (CheckBox) view.findViewById(R.id.chkPhotos);
        chkSketches = (CheckBox) view.findViewById(R.id.chkSketches);
        chkTattoos  = (CheckBox) view.findViewById(R.id.chkTattoos);
        chkActivities  = (CheckBox) view.findViewById(R.id.chkActivities);
        chkMessages  = (CheckBox) view.findViewById(R.id.chkMessages);
        chkFollowers = (CheckBox) view.findViewById(R.id.chkFollowers);
        chkProfile = (CheckBox) view.findViewById(R.id.chkProfile);
        
        objInfo = AccountHelper.getUserInfo();
        
		// A box is checked only when its key holds "a", so a missing key leaves it unchecked. An
		// unparsable string throws, and every box keeps the layout default.
		try {
			JSONObject objSetting = new JSONObject(objInfo.getUserSetting());
			chkPhotos.setChecked(objSetting.optString("showphoto").equals("a")?true:false);
	        chkSketches.setChecked(objSetting.optString("showsketch").equals("a")?true:false);
	        chkTattoos.setChecked(objSetting.optString("showtattoo").equals("a")?true:false);
	        chkActivities.setChecked(objSetting.optString("showactivity").equals("a")?true:false);
	        chkMessages.setChecked(objSetting.optString("showmessage").equals("a")?true:false);
	        chkFollowers.setChecked(objSetting.optString("showfollow").equals("a")?true:false);
	        chkProfile.setChecked(objSetting.optString("showme").equals("a")?true:false);
		} catch (Exception ex) {
			
		}
        
        
        // Listeners are attached after the initial setChecked calls. setChecked never fires click
        // listeners, so loading does not run onClick.
        chkPhotos.setOnClickListener(this);
        chkSketches.setOnClickListener(this);
        chkTattoos.setOnClickListener(this);
        chkActivities.setOnClickListener(this);
        chkMessages.setOnClickListener(this);
        chkFollowers.setOnClickListener(this);
        chkProfile.setOnClickListener(this);
        
        return view; 
    }
	
	/**
	 * Shared handler for all seven boxes. Each box's key in the string written here holds "a",
	 * the value this screen reads as checked, when the box is checked, and "n" when it is not;
	 * showsearch, which has no box, holds "a".
	 */
	@Override
    public void onClick(View v) {
		
		objInfo.setUserSetting("{\"showphoto\":\"" + (chkPhotos.isChecked() ? "a" : "n")
				+ "\",\"showsketch\":\"" + (chkSketches.isChecked() ? "a" : "n")
				+ "\",\"showtattoo\":\"" + (chkTattoos.isChecked() ? "a" : "n")
				+ "\",\"showme\":\"" + (chkProfile.isChecked() ? "a" : "n")
				+ "\",\"showsearch\":\"a\",\"showactivity\":\"" + (chkActivities.isChecked() ? "a" : "n")
				+ "\",\"showmessage\":\"" + (chkMessages.isChecked() ? "a" : "n")
				+ "\",\"showfollow\":\"" + (chkFollowers.isChecked() ? "a" : "n") + "\"}");
	}
}
