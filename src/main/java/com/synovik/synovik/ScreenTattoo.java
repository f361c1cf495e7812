/*
 * Shows tattoo photos as a paged grid. When the view is built it sets the activity heading and
 * hides the slider. If the network is up, it fetches the list asynchronously, writes the reply
 * into database slot 8 and then loads it. Offline, it reads the last reply saved in that same
 * slot. Both paths fill finalResponse before calling loadTattoo, which parses it, splits the
 * photos into pages and puts a grid adapter on the pager.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.PhotoConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenTattoo extends Fragment {

    private JSONConverter objConverter;
    private ViewPager mPager;
    private PhotoGridPagerAdapter mPagerAdapter;
    /**
     * Holds the JSON that loadTattoo parses, so it must be assigned before each call. It starts
     * empty and is replaced on every online reply.
     */
    private String finalResponse = "";

    public ScreenTattoo() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("TATTOOS");
        ((ToobaHoard) getActivity()).hideSlider();
        View rootView = inflater.inflate(R.layout.screen_tattoo, container,
                false);
        // Must be built before either branch below reaches loadTattoo, since loadTattoo uses it
        // without a null check.
        objConverter = new JSONConverter(getActivity().getApplicationContext());
        mPager = (ViewPager) rootView.findViewById(R.id.tatooListPager);
        if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
            Syncizer.getTattoo(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // The user has left this screen: nothing to store or show.
                    if (getActivity() == null)
                        return;
                    ((ToobaHoard) getActivity()).writeDB(response, 8);
                    // The reply is stored before it is shown, so a later offline visit reads this
                    // same list back from slot 8.
                    finalResponse = response;
                    loadTattoo();
                }
            });
        } else {
            // Offline, the grid shows whatever the last successful fetch wrote to slot 8, not a
            // fresh list.
            finalResponse = ((ToobaHoard) getActivity()).readDB(8);
            loadTattoo();
        }
        return rootView;
    }

    /**
     * Any exception from parsing or building the pages is logged and told to the user, and the
     * pager keeps whatever adapter it had.
     */
    public void loadTattoo() {
        try {
            Photo[] lstPhoto = objConverter.JSONToPhoto(finalResponse);
            // The page size is used both to count the pages and to cut the photo array, so those
            // two calls always agree on it.
            short varPageSize = 24;
            int varPageCount = Syncizer.noOfPages(lstPhoto.length, varPageSize);

            // An empty list sets no adapter, so the pager keeps what it had and no alert is shown.
            if (lstPhoto.length > 0) {
                String[][][] userImages = GeneralHelper.getPhotoArrayList(lstPhoto, varPageSize, varPageCount, "t");

                PhotoConfig objPConfig = new PhotoConfig();
                objPConfig.setImages(userImages);
                objPConfig.setPages(varPageCount);
                objPConfig.setPerRow(4);
                objPConfig.setSize(80);
                objPConfig.setWithBorder(true);

                // Each load builds a fresh adapter, which replaces any earlier one on the pager
                // rather than updating it.
                mPagerAdapter = new PhotoGridPagerAdapter(getFragmentManager());
                mPagerAdapter.setConfig(objPConfig);
                mPager.setAdapter(mPagerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GeneralHelper.showAlert("Tattoos could not be loaded, please try again", getActivity());
        }

    }


}
