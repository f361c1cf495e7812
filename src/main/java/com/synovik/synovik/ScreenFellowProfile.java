/*
 * Shows a connection's profile with two tabs, details and photos. onCreateView first puts
 * AccountHelper.getUserInfo() in place as the temp user and shows FragmentUserDetail in
 * R.id.tabContent. It also starts Syncizer.getUser for AccountHelper.getID(). When that reply
 * parses, the reply replaces the temp user, is kept in jsonObject for the photo tab, and the
 * snapshot and detail fragments are shown again. Any exception in that handler is swallowed, so
 * the first setup stays on screen.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenFellowProfile extends Fragment
{
    private DBManager objManager;
    private JSONObject jsonObject;
    private ViewPager mPager;
    private PhotoGridPagerAdapter mPagerAdapter;

    public ScreenFellowProfile()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("CONNECTION PROFILE");
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.screen_celebrity_detail, container, false);
        final JSONConverter objConverter = new JSONConverter(getActivity().getApplicationContext());
        // The request is asynchronous, so the synchronous setup below runs first and the reply, if
        // any, arrives later on the callback.
        Syncizer.getUser(String.valueOf(AccountHelper.getID()),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                try {
                    // Parsing once up front makes a non-JSON reply throw here, before the temp
                    // user, jsonObject or any fragment is touched.
                    new JSONObject(response);
                    AccountHelper.setTmpUser(objConverter.JSONToInfo(response));
                    // jsonObject stays null until this succeeds; the photo tab reads its "photos"
                    // field, and does nothing before.
                    jsonObject = new JSONObject(response);
                    Fragment frgSnapshot = new FragmentConnectionSnapshot();
                    ((ToobaHoard) getActivity()).shiftIt(frgSnapshot, R.id.fragment_login);
                    ((ToobaHoard) getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
                } catch (Exception e) {

                }
            }
        });
        // Runs before the reply arrives, so the detail tab first shows getUserInfo() as the temp
        // user; a successful reply then replaces it and shows the tab again.
        AccountHelper.setTmpUser(AccountHelper.getUserInfo());
        ((ToobaHoard) getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);
        view.findViewById(R.id.tabDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ToobaHoard) getActivity()).shiftIt(new FragmentUserDetail(), R.id.tabContent);


            }
        });
        view.findViewById(R.id.tabPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jsonObject == null) return;
                try {
                    // The grid reads its photo list from AccountHelper's temp string, so it is set
                    // before the switch; a reply without "photos" logs the error and still
                    // switches.
                    AccountHelper.setTmpStr(jsonObject.getString("photos"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(),R.id.tabContent);
            }
        });
        return view;

    }
}
