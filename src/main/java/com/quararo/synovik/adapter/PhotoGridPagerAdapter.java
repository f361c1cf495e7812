/*
 * Pages a grid of photos for a ViewPager from one PhotoConfig. setConfig stores the config, and
 * getCount then reads its page count. For each position, getItem creates a PageFragment and
 * assigns images[position] and the config straight into its private fields. The fragment inflates
 * a GridView whose PhotoGrid adapter takes its cell list, column count, thumbnail size and border
 * flag from them. setConfig must come before any request for items; until then getCount reports no
 * pages.
 */
package com.quararo.synovik.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quararo.toobalib.property.PhotoConfig;
import com.synovik.synovik.R;

/**
 * One page per entry of the config's images: a grid of PhotoGrid cells, perRow columns wide.
 */
public class PhotoGridPagerAdapter extends FragmentStatePagerAdapter {
	private PhotoConfig config;

	public PhotoGridPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setConfig(PhotoConfig config) {
		this.config = config;
	}

	@Override
	public int getCount() {
		return config == null ? 0 : config.getPages();
	}

	@Override
	public Fragment getItem(int position) {
		PageFragment page = new PageFragment();
		// getPages must not exceed images.length, or this index fails.
		page.images = config.getImages()[position];
		page.config = config;
		return page;
	}

	/**
	 * One page of the grid.
	 */
	public static class PageFragment extends Fragment {
		private String[][] images = new String[0][];
		private PhotoConfig config = new PhotoConfig();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_imagegrid, container, false);
			GridView grid = (GridView) view.findViewById(R.id.grdPhoto);
			grid.setNumColumns(config.getPerRow());
			PhotoGrid adapter = new PhotoGrid(getActivity());
			adapter.setImages(images);
			adapter.setThumbSize(config.getSize());
			adapter.setShowBorder(config.isWithBorder());
			grid.setAdapter(adapter);
			return view;
		}
	}
}
