/*
 * Shows each string in the list as a text row, building a new LinearLayout with one TextView on
 * every call rather than reusing convertView.
 */
package com.quararo.synovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<String> {

	private Activity activity;
	
	public CommentAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		// The cast means the adapter can only be built from an Activity context; any other Context
		// type throws ClassCastException here.
		activity = (Activity) context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		String stringValue = getItem(position);
		
		LinearLayout customView = new LinearLayout(activity);
		
		TextView firstText = new TextView(activity);
		firstText.setText(stringValue);
		customView.addView(firstText);
		
		return customView;
    }
}
