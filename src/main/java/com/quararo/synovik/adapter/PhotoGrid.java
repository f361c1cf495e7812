/*
 * Feeds a grid from a String[][] where each entry holds a photo URL and a "type::id" key. Each
 * cell loads the URL through Picasso and gets a PhotoGridItem tag. The tag is built from the URL,
 * the numeric id and the first character of the type, and the cell's click handler is
 * ToobaHoard.showDetailPage. setImages must be called before the grid asks for its count.
 */
package com.quararo.synovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quararo.toobalib.property.PhotoGridItem;
import com.squareup.picasso.Picasso;
import com.synovik.synovik.R;
import com.synovik.synovik.ToobaHoard;

public class PhotoGrid extends BaseAdapter {
	private Context context;
	/**
	 * When set to 0, getView skips the Picasso load and only stretches the ImageView to
	 * MATCH_PARENT.
	 */
	private int thumbSize=120;
	private boolean showBorder=true;
	// Keep all Images in array
	private String[][] images; // 0==>Photo URL, 1==> "type::id"

	// Constructor
	public PhotoGrid(Context c) {
		context = c;

	}
	
	@Override
	public int getCount() {
		// A null images array here throws NullPointerException, so setImages must run before the
		// adapter is attached.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View grid;
		ImageView imageView=null;
		// A new cell is inflated on every call, and the recycled view parameter is never used.
		grid = LayoutInflater.from(context).inflate( R.layout.photo_grid, null);				
		// With the border off, a bare ImageView is returned in place of the inflated layout, and
		// the inflated grid is discarded.
		if(showBorder)
			imageView = (ImageView) grid.findViewById(R.id.imgGird);		
		else
			imageView=new ImageView(context);		
				
		if(thumbSize!=0){
			imageView.setMaxWidth(thumbSize);
			imageView.setMaxHeight(thumbSize);
			Picasso.with(context)
			.load(images[position][0])
			.resize(thumbSize,thumbSize)				
			.centerCrop().into(imageView);
		}else {
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
		}
		
		// For example, "p::42" splits into "p" and "42", which gives type 'p' and id 42. A key
		// without "::" or with a non-numeric id throws at this point.
		String[] idObject=images[position][1].split("::");
		char[] tmpType=idObject[0].toCharArray();

		imageView.setTag(new PhotoGridItem(images[position][0],
				Integer.parseInt(idObject[1]), tmpType[0]));
		// The context must be a ToobaHoard, because its showDetailPage listener reads the
		// PhotoGridItem tag set just above.
		imageView.setOnClickListener(((ToobaHoard) context)
				.showDetailPage);
		
		if(!showBorder)
			return imageView;
			
		return grid;
	}

	public void setThumbSize(int tsize) {
		this.thumbSize = tsize;
	}

	public void setImages(String[][] img) {
		this.images = img;
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

}
