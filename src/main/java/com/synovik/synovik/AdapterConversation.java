/*
 * Feeds a ListView from a list of string maps held by reference, so getCount and getItem read the
 * list as it currently is. getView fills one row per map, inflating only when there is no row to
 * recycle. It then sets three text views and the picture from the keys Name, Excerpt, Date and
 * Picture.
 */
package com.synovik.synovik;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of stored conversations, from the maps ScreenConversation builds: Name, Excerpt, Date and
 * Picture (a full url).
 */
public class AdapterConversation extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public AdapterConversation(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows keep their old contents, so every field below is set on each call, not
        // only after inflating.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.list_row_conversation, parent, false);
        }
        HashMap<String, String> item = data.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.get("Name"));
        ((TextView) row.findViewById(R.id.txtMsg)).setText(item.get("Excerpt"));
        ((TextView) row.findViewById(R.id.duration)).setText(item.get("Date"));
        // Loaded asynchronously, scaled to 50x50 and cropped to fill. Picasso cancels an earlier
        // request on the same ImageView, so a recycled row does not end up with the previous row's
        // picture.
        Picasso.with(activity).load(item.get("Picture")).resize(50, 50).centerCrop()
                .into((ImageView) row.findViewById(R.id.list_image));
        return row;
    }
}
