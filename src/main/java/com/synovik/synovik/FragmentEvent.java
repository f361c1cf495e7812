/*
 * Shows one event as a titled picture tile and opens that event's detail screen when the picture
 * is tapped. newInstance packs the event's fields into the arguments bundle, onCreate copies them
 * into fields, and onCreateView binds them to the inflated views. A tap checks the network, stores
 * the event id in AccountHelper and then asks the host activity, which must be a ToobaHoard, to
 * show the detail.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Event;
import com.squareup.picasso.Picasso;

/**
 * A fragment containing a simple view.
 */
public class FragmentEvent extends Fragment {
	
	private String eventTitle, eventPicture, eventFollow, eventJSON;
	private int eventId;
	
	/**
	 * Values travel in the arguments bundle, which the system restores when it recreates the
	 * fragment, unlike plain fields set on the instance.
	 */
	public static FragmentEvent newInstance(int page, Event objEvent) {
        FragmentEvent fragmentFirst= new FragmentEvent();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("eventTitle", objEvent.getEvenTitle());
        args.putString("eventPicture", objEvent.getEvenPic());
        args.putString("eventJSON", objEvent.getEvenJSON());
        args.putInt("eventId", objEvent.getEvenId());
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built with the bare constructor, and these reads
        // then throw NullPointerException.
        eventTitle = getArguments().getString("eventTitle");
        eventPicture = getArguments().getString("eventPicture");
        eventJSON = getArguments().getString("eventJSON");
        eventId = getArguments().getInt("eventId");
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_item, container, false);
        TextView lblTitle = (TextView) view.findViewById(R.id.txtEvent);
        lblTitle.setText(eventTitle);
        ImageView imgSlider = (ImageView) view.findViewById(R.id.bgSlider);
        Picasso.with(getActivity().getApplicationContext()).load(Syncizer.urlPhotoServer + eventPicture).fit().centerCrop().into(imgSlider);
        imgSlider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
		        	// The id is placed in the shared AccountHelper slot before showEventDetail
		        	// runs, so it is already set when the detail is requested.
		        	AccountHelper.setID(eventId);
		        	((ToobaHoard) getActivity()).showEventDetail();
		        } else {
		        	GeneralHelper.showAlert("Please connect your device to internet to view Event Details", getActivity());
		        }
			}
		});
        return view;
    }
}
