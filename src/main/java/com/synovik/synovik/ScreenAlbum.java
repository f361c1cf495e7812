/*
 * Lists the user's albums as clickable rows. When the network is up it fetches them and saves the
 * reply in local slot 3; offline it reads slot 3 instead. Either way loadAlbums turns the JSON
 * into Album objects and inflates one row per album. A tap stores the chosen album in
 * AccountHelper and asks the host activity to show its photos.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Album;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenAlbum extends Fragment implements View.OnClickListener {
	private LinearLayout pnlAlbums;
	private JSONConverter objConverter;
	private TextView msg;
	private String finalResponse;
	private Album[] lstAlbums;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ToobaHoard)getActivity()).changeHeading("ALBUMS");
		View view = inflater.inflate(R.layout.screen_album, container, false);

		pnlAlbums = (LinearLayout)view.findViewById(R.id.lstAlbum);
		objConverter = new JSONConverter(getActivity().getApplicationContext());
		msg = (TextView)view.findViewById(R.id.msg);
		
		if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
			Syncizer.getAlbum(String.valueOf(AccountHelper.getUserInfo().getUserId()), 
					new AsyncHttpResponseHandler() {
		    				
		    				@Override
		    				public void onSuccess(String response) {
		    					// The user has left this screen: nothing to store or show.
		    					if (getActivity() == null)
		    						return;
		    					((ToobaHoard)getActivity()).writeDB(response, 3);
		    					
		    					finalResponse = response;
		    					loadAlbums();
		    				}
		    		});			
		} else {
			finalResponse = ((ToobaHoard)getActivity()).readDB(3);
			
			loadAlbums();
		}		

		return view;
	}
	
	@Override
	public void onClick(View v) {
    	// The album is passed on as its toString() text in AccountHelper's temporary string before
    	// the host switches to the photo screen.
    	AccountHelper.setTmpStr(lstAlbums[v.getId()].toString());
    	((ToobaHoard)getActivity()).showPhoto();
	}
	
	private void loadAlbums() {
		// Empty text shows the message view instead of rows. Rows are only appended, never
		// cleared, so each call adds to whatever pnlAlbums already holds.
		if (!finalResponse.isEmpty()) {
			lstAlbums = objConverter.JSONToAlbum(finalResponse);
			
	        LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        for (int i=0; i< lstAlbums.length; i++) {
	            // The row is inflated with no parent, so the layout_ attributes on the row's root
	            // are dropped.
	            View v = inflater.inflate(R.layout.adapter_album, null);
	            // The view id is the album index used by onClick
	            v.setId(i);
	            
	            TextView lblAlbumName = (TextView)v.findViewById(R.id.lblAlbumName);
	            lblAlbumName.setText(lstAlbums[i].getAlbumTitle());
	            v.setOnClickListener(this);
	            pnlAlbums.addView(v);
	        }
		} else {
			msg.setVisibility(View.VISIBLE);
		}
	}
}
