/*
 * Shows one shop as a titled picture tile and opens that shop's detail screen when the picture is
 * tapped. newInstance writes the shop's title, picture, id and toString() text into the arguments
 * bundle; onCreate reads them back and onCreateView binds the title and image. Without a network
 * connection, the tap shows an alert and does nothing else.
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
import com.quararo.toobalib.property.Shop;
import com.squareup.picasso.Picasso;

/**
 * A fragment containing a simple view.
 */
public class FragmentShop extends Fragment {
	
	private String shopTitle, shopPicture, shopFollow, shopJSON;
	private int shopId;
	
	/**
	 * The fragment must come from here: onCreate reads getArguments(), which is null for a
	 * fragment made with the bare constructor.
	 */
	public static FragmentShop newInstance(int page, Shop objShop) {
        FragmentShop fragmentFirst= new FragmentShop();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("shopTitle", objShop.getShopTitle());
        args.putString("shopPicture", objShop.getShopPicture());
        args.putString("shopJSON", objShop.toString());
        args.putInt("shopId", objShop.getShopId());
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopTitle = getArguments().getString("shopTitle");
        shopPicture = getArguments().getString("shopPicture");
        shopJSON = getArguments().getString("shopJSON");
        shopId = getArguments().getInt("shopId");
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_item, container, false);
        TextView lblTitle = (TextView) view.findViewById(R.id.txtShop);
        lblTitle.setText(shopTitle);
        ImageView imgSlider = (ImageView) view.findViewById(R.id.bgSlider);
        // The picture name is appended to Syncizer.urlPhotoServer; fit() sizes the image to the
        // ImageView once it has been measured.
        Picasso.with(getActivity().getApplicationContext()).load(Syncizer.urlPhotoServer + shopPicture).fit().centerCrop().into(imgSlider);
        imgSlider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
		        	// The shop id goes into AccountHelper before showShopDetail is called, so it
		        	// is set before the host's call runs.
		        	AccountHelper.setID(shopId);
		        	((ToobaHoard) getActivity()).showShopDetail();
		        } else {
		        	GeneralHelper.showAlert("Please connect your device to internet to view Shop Details", getActivity());
		        }
			}
		});
        return view;
    }
}
