/*
 * Feeds a grid with one cell per row of a two-dimensional string array. Column 0 of a row is an
 * image URL that Picasso loads, and column 2 is a price shown after a dollar sign. getView
 * inflates item_deal only when no recycled view is passed in. It fills the text and image on every
 * call, so a recycled cell shows its new row. getItem and getItemId return null and 0, so the
 * adapter provides no item objects or stable ids.
 */
package com.synovik.synovik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AdapterDeal extends BaseAdapter {

    private Context context;
    /**
     * Each row needs at least three entries because index 2 is read, so a shorter row throws
     * ArrayIndexOutOfBoundsException. Column 1 is not read here.
     */
    private final String[][] dealList;

    public AdapterDeal(Context context, String[][] dealList){
        this.context = context;
        this.dealList = dealList;
    }

    @Override
    public int getCount() {
        return dealList.length;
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

            // This bare View is replaced by the inflated layout a few lines down, before it is
            // used.
            gridView = new View(context);

            // The layout is inflated with a null parent, so its root's XML layout params are not
            // applied.
            View gridViewLayout = inflater.inflate(R.layout.item_deal, null);

            ImageView imageView = (ImageView) gridViewLayout
                    .findViewById(R.id.grid_item_image);
            // FIT_XY stretches the picture loaded below to the view bounds set just below: full
            // width, height from content.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            gridView = gridViewLayout;
        }
        else{
            gridView = convertView;
        }

        // set value into textview, of a new cell or of a recycled one that showed another deal
        TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
        textView.setText("$"+dealList[position][2]);

        ImageView imageView = (ImageView) gridView
                .findViewById(R.id.grid_item_image);
        int recSize = 150;
        // Picasso decodes the image to 150×150 pixels and crops the centre to fill the square.
        // into() replaces any earlier request on this ImageView, so a recycled cell does not end
        // up with the old row's image.
        Picasso.with(context).load(dealList[position][0]).resize(recSize, recSize).centerCrop().into(imageView);

        return gridView;
    }
}
