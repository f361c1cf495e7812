/*
 * Feeds a grid with one image cell per row of a two-dimensional string array, using only each
 * row's column 0 as the URL. A new cell inflates item_photo, starts a 150×150 centre-cropped
 * Picasso load, and sets the scale type and layout params. A recycled cell only gets a new load
 * for its position. getItem and getItemId return null and 0, so the adapter has no item objects or
 * stable ids.
 */
package com.synovik.synovik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

public class AdapterPhoto extends BaseAdapter {

    private Context context;
    /**
     * Each row needs at least one entry, at index 0. The other columns are not read.
     */
    private final String[][] photoList;

    public AdapterPhoto(Context context, String[][] photoList){
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            // This bare View is replaced by the inflated layout before the method returns.
            gridView = new View(context);

            // The layout is inflated with a null parent, so the root's XML layout params are not
            // applied.
            View gridViewLayout = inflater.inflate(R.layout.item_photo, null);
            ImageView imageView = (ImageView) gridViewLayout
                    .findViewById(R.id.grid_item_image);
            int recSize = 150;
            Picasso.with(context).load(photoList[position][0]).resize(recSize, recSize).centerCrop().into(imageView);
            // The scale type and layout params are set on the ImageView right after the load
            // request is started.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            gridView = gridViewLayout;
        }
        else{
            gridView = convertView;
            // A recycled cell gets the image of its new position, fetched as above.
            Picasso.with(context).load(photoList[position][0]).resize(150, 150).centerCrop()
                    .into((ImageView) gridView.findViewById(R.id.grid_item_image));
        }

        return gridView;
    }
}
