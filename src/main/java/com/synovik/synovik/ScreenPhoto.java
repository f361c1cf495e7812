/*
 * Shows a user's photos in a FragmentPhotoGrid placed in R.id.pnlPhotos, with tabs for the "p",
 * "t" and "k" groups. AccountHelper's temp string is both input and output. On entry it names a
 * type or carries an album's JSON, and before each grid is shown it is overwritten with the photo
 * list the grid reads, while setPhotoUrl records the type. The photo JSON comes from
 * Syncizer.getAllPhotos when online, with the reply stored in slot 2, and from slot 2 when
 * offline; objPhotoMain keeps it for the tab handlers.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenPhoto extends Fragment
{


    /**
     * Key that picks a group from the photo JSON; onCreateView resets it on every call.
     */
    private String tmpType = "p";
    private JSONConverter objConverter;
    private JSONObject objPhotoMain;

    public ScreenPhoto()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).hideSlider();
        // The hint alert appears each time the view is created, including when returning to this
        // screen.
        GeneralHelper.showAlert("Swap right to navigate through photos and tap on tab to view respective photo types.",getActivity());
        final View view = inflater.inflate(R.layout.screen_photo_new, container, false);
        objConverter = new JSONConverter(getActivity().getApplicationContext());
        tmpType = "p";

        // Maps the incoming temp string to a type: empty, "p" and "k" give "p", "t" gives "t", and
        // any other value is treated as album JSON ("a").
        if (AccountHelper.getTmpStr().isEmpty())
            tmpType = "p";
        else if (AccountHelper.getTmpStr().equals("p"))
            tmpType = "p";
        else if (AccountHelper.getTmpStr().equals("t"))
            tmpType = "t";
        else if (AccountHelper.getTmpStr().equals("k"))
            tmpType = "p";
        else
            tmpType = "a";
        if (tmpType.equals("a")) {
            ((ToobaHoard) getActivity()).changeHeading("ALBUM PHOTOS");
            try {
                // Album path: the temp string is parsed as an object, its "photos" value replaces
                // it before the grid is added, and the tabs row is hidden; objPhotoMain is not set
                // on this path.
                JSONObject tmpObject = new JSONObject(AccountHelper.getTmpStr());
                tmpType = "p";
                FragmentPhotoGrid objGrid = new FragmentPhotoGrid();
                // On this path the type is set directly on the grid, while the other paths use
                // setPhotoUrl.
                objGrid.type = tmpType;
                AccountHelper.setTmpStr(tmpObject.getString("photos"));
                ((ToobaHoard) getActivity()).shiftIt(objGrid, R.id.pnlPhotos);
                ((LinearLayout)view.findViewById(R.id.tabs)).setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            ((ToobaHoard)getActivity()).changeHeading("PHOTOS");
            if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
                // tmpType was fixed above; the reply's member under that key becomes the grid's
                // list, so "t" selects the group that tabTattoo also shows.
                Syncizer.getAllPhotos(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // The user has left this screen: nothing to store or show.
                        if (getActivity() == null)
                            return;
                        ((ToobaHoard) getActivity()).writeDB(response, 2);
                        try {
                            objPhotoMain = new JSONObject(response);
                            FragmentPhotoGrid objGrid = new FragmentPhotoGrid();
                            AccountHelper.setPhotoUrl(tmpType);
                            AccountHelper.setTmpStr(objPhotoMain.getString(tmpType));
                            ((ToobaHoard) getActivity()).shiftIt(objGrid, R.id.pnlPhotos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unreadable reply shows the grid's "Nothing found" label.
                            AccountHelper.setTmpStr("");
                            ((ToobaHoard) getActivity()).shiftIt(new FragmentPhotoGrid(), R.id.pnlPhotos);
                        }
                    }
                });
            }
            else {
                try {
                    String response = ((ToobaHoard) getActivity()).readDB(2);
                    objPhotoMain = new JSONObject(response);
                    // Offline, the type is taken from the temp string again, so an entry value of
                    // "k" is used as "k" here, while the online path maps it to "p".
                    tmpType = "p";
                    if (!AccountHelper.getTmpStr().isEmpty())
                        tmpType = AccountHelper.getTmpStr();

                    FragmentPhotoGrid objGrid = new FragmentPhotoGrid();
                    AccountHelper.setPhotoUrl(tmpType);
                    AccountHelper.setTmpStr(objPhotoMain.getString(tmpType));
                    ((ToobaHoard) getActivity()).shiftIt(objGrid, R.id.pnlPhotos);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reading or parsing slot 2 shows the grid with an empty list.
                    AccountHelper.setTmpStr("");
                    ((ToobaHoard) getActivity()).shiftIt(new FragmentPhotoGrid(), R.id.pnlPhotos);
                }
            }
        }
        ((TextView) view.findViewById(R.id.tabPhoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AccountHelper.setPhotoUrl("p");
                    // objPhotoMain is null until a load succeeds, so a tap before that throws
                    // inside the try and does nothing.
                    AccountHelper.setTmpStr(objPhotoMain.getString("p"));
                    ((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(),R.id.pnlPhotos);
                } catch (Exception e) { }
            }
        });
        ((TextView) view.findViewById(R.id.tabTattoo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AccountHelper.setPhotoUrl("t");
                    AccountHelper.setTmpStr(objPhotoMain.getString("t"));
                    ((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(),R.id.pnlPhotos);
                } catch (Exception e) {

                }
            }
        });
        ((TextView) view.findViewById(R.id.tabSketch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AccountHelper.setPhotoUrl("p");
                    // The sketch tab loads the "k" list but records the photo type as "p".
                    AccountHelper.setTmpStr(objPhotoMain.getString("k"));
                    ((ToobaHoard)getActivity()).shiftIt(new FragmentPhotoGrid(), R.id.pnlPhotos);
                } catch (Exception e) {

                }
            }
        });



        return view;

    }
}
