package com.synovik.synovik;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Event;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Event details for the id in AccountHelper.getID() when the screen is made. It also changes the
 * host activity's heading and background and makes its main colour transparent.
 */
public class ScreenEventDetail extends Fragment{
	private DBManager objManager;
	private JSONConverter objConverter;
	// Kept, since the slot holds other ids by the time Back shows the screen again.
	private int evenId = AccountHelper.getID();
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load the screen
		final View view = inflater.inflate(R.layout.screen_event_detail, container,
				false);
		objConverter = new JSONConverter(getActivity().getApplicationContext());
		
		// Show notification
		GeneralHelper.showAlert("Swap right to view more details.", getActivity());
		
		// Load the event details
		Syncizer.getEventDetails(String.valueOf(evenId), String.valueOf(AccountHelper.getUserInfo().getUserId()),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try{
							JSONObject objJS = new JSONObject(response);
							// The event sits under the "event" key. Any parse failure, including a
							// non-integer start time, stops filling the remaining views.
							final Event objEvent = objConverter.JSONToEventSingle(objJS.getString("event"));

							((TextView) view.findViewById(R.id.txtName)).setText(objEvent
									.getEvenTitle());
							((TextView) view.findViewById(R.id.txtDesc)).setText(objEvent
									.getEvenDescription());
							((TextView) view.findViewById(R.id.followCount)).setText("STARTING: " + GeneralHelper.unix2date(Integer.parseInt(objEvent.getEvenStart())));
							((TextView) view.findViewById(R.id.eventAddress)).setText(objEvent
									.getEvenAddress());
							
							// Set the heading
							((ToobaHoard) getActivity()).changeHeading("EVENT DETAILS");
							
							// Load the image
							((ToobaHoard) getActivity()).changeBg(Syncizer.urlPhotoServer + objEvent.getEvenPic());
							((ToobaHoard) getActivity()).setBackgroundMainColorTransparent();
							
							// Setting up the follow button
							if(objEvent.getEvenGoing () <= 0){
								((LinearLayout) view.findViewById(R.id.btnFollow)).setBackgroundColor(0xFF00DE00); 
								((TextViewHeading) view.findViewById(R.id.followText)).setText("GOING"); 
							}
							else{
								((LinearLayout) view.findViewById(R.id.btnFollow)).setBackgroundColor(0xFFFFDE00); 
								((TextViewHeading) view.findViewById(R.id.followText)).setText("JOIN EVENT"); 
							}
							
							// Setting up the event location map
							((LinearLayout) view.findViewById(R.id.btnMap)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {	
									// Spaces become '+' for the geo query, commas stay and other
									// characters such as '#' or '&' are percent-encoded. For
									// example, "12 Main St" gives geo:0,0?q=12+Main+St.
									String uri = "geo:0,0?q=" + Uri.encode(objEvent.getEvenAddress(), " ,").replace(" ", "+");
							        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
								}
							});
							
							// Setting up the follow event
							((LinearLayout) view.findViewById(R.id.btnFollow)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Joining is offered only for a positive getEvenGoing, which
									// the same test above styles yellow as "JOIN EVENT". At zero
									// or less the button shows green "GOING" and the click does
									// nothing.
									if(objEvent.getEvenGoing () > 0){
										Syncizer.joinEvent(String.valueOf(AccountHelper.getUserInfo().getUserId()), String.valueOf(objEvent.getEvenId()),
												new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String response) {
												try{
													// A response containing "success" counts as newly
													// joined. Any other response is reported as already
													// in the list, and both end in the green "FOLLOWING"
													// state.
													if(response.contains("success")){
														GeneralHelper.showAlert("Now you are following " + objEvent.getEvenTitle(), getActivity());
														((LinearLayout) view.findViewById(R.id.btnFollow)).setBackgroundColor(0xFF00DE00); 
														((TextViewHeading) view.findViewById(R.id.followText)).setText("FOLLOWING"); 
													}
													else{
														GeneralHelper.showAlert(objEvent.getEvenTitle() + " is already in your favorite list", getActivity());
														((LinearLayout) view.findViewById(R.id.btnFollow)).setBackgroundColor(0xFF00DE00); 
														((TextViewHeading) view.findViewById(R.id.followText)).setText("FOLLOWING"); 
													}
												}catch(Exception e)
												{}
											}
										});
									}
								}
							});
						} catch (Exception ex) {
					}
					}
		});
		return view;
	}
}
