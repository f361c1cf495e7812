/*
 * Shows one photo with the responses users have left on it, plus a box for posting a new response.
 * When the view is built, the submit button is wired first. Then the photo detail for
 * AccountHelper.getID() is requested asynchronously. When it arrives, Picasso loads the image and
 * each response becomes a two-line list row built from the shared data list. A submit that gets a
 * non-blank reply asks the activity to show the detail screen again.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quararo.synovik.adapter.LazyAdapter;
import com.quararo.synovik.adapter.PhotoGridPagerAdapter;
import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenTattooDetail extends Fragment {

    private DBManager objManager;
    private PhotoGridPagerAdapter mPagerAdapter;

    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_THUMB_URL = "thumb_url";
    public static final String KEY_SONG = "song";
    static final String URL = "http://api.androidhive.info/music/music.xml";

    ListView myList;
    ListView list;
    LazyAdapter adapter;
    private ViewPager mPager;
    /**
     * One map per response, keyed "First Line" for the name and "Second Line" for the text. Each
     * detail reply appends to it. Nothing here clears it, so a new fragment instance is what
     * starts it empty.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    public ScreenTattooDetail() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("TATTOOS DETAILS");
        super.onCreate(savedInstanceState);
        // Declared final so the asynchronous detail callback can look up the list inside it after
        // the reply arrives.
        final View rootView = inflater.inflate(R.layout.screen_tattoo_detail, container, false);
        final ImageView imgMain = (ImageView) rootView.findViewById(R.id.imgMain);
        // The text is read when the button is clicked, not now, so it carries whatever the user
        // has typed by then.
        final EditText txtResponse = (EditText) rootView.findViewById(R.id.txtResponse);
        final Button btnSubmitResponse = (Button) rootView.findViewById(R.id.btnSubmitResponse);
        btnSubmitResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((ToobaHoard) getActivity()).showLoading("Submitting...");
                // Posts the typed text as a response to the current photo on behalf of the
                // signed-in user. The loading indicator is hidden on every reply and failure; a
                // non-blank reply also reloads the screen.
                Syncizer.addPhotoResponse(String.valueOf(AccountHelper.getID()), String.valueOf(AccountHelper.getUserInfo().getUserId()), txtResponse.getText().toString(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ((ToobaHoard) getActivity()).hideLoading();
                            // A reply such as "  " trims to empty. The loading indicator is then
                            // hidden, but no alert is shown and the screen does not reload.
                            if (!response.trim().isEmpty()) {
                                GeneralHelper.showAlert("Response was submitted Successfully!!!", getActivity());
                                ((ToobaHoard) getActivity()).showTattooDetail();
                            }
                        } catch (Exception e) {
                            ((ToobaHoard) getActivity()).hideLoading();
                        }
                    }

                    // A network failure only removes the indicator. The user gets no message and
                    // the typed text stays in the box.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        ((ToobaHoard) getActivity()).hideLoading();
                    }
                });
            }
        });
        // Uses the same photo id that a submitted response is posted against, so the list shown
        // belongs to that photo.
        Syncizer.getPhotoDetail(String.valueOf(AccountHelper.getID()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject objMain = new JSONObject(response);
                    // The "photo" member is read as a string and parsed again as its own JSON
                    // object. "responses" below is handled the same way as an array.
                    JSONObject objPhoto = new JSONObject(objMain.getString("photo"));

                    // The server prefix and photUrl are joined with no separator added, so one of
                    // them has to carry the slash.
                    Picasso.with(getActivity()
                            .getApplicationContext())
                            .load(Syncizer.urlPhotoServer + objPhoto.getString("photUrl")).into(imgMain);

                    JSONArray objResponse = new JSONArray(objMain.getString("responses"));

                    for (int i = 0; i < objResponse.length(); i++) {
                        // Capacity 2 fits the two keys each row needs.
                        Map<String, String> datum = new HashMap<String, String>(2);
                        JSONObject tmpObj = objResponse.getJSONObject(i);
                        datum.put("First Line", tmpObj.getString("userDName"));
                        datum.put("Second Line", tmpObj.getString("likeResponse"));
                        data.add(datum);
                    }

                    // The key array and id array are matched by position: "First Line" fills text1
                    // and "Second Line" fills text2.
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
                            android.R.layout.simple_list_item_2,
                            new String[] {"First Line", "Second Line" },
                            new int[] {android.R.id.text1,
                                    android.R.id.text2 }) {
                        @Override
                        public View getView(int position, View convertView,
                                            ViewGroup parent) {
                            // The superclass binds the row text first, then only the first line is
                            // recoloured black. The second line keeps the layout's colour.
                            View view = super.getView(position, convertView, parent);
                            TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                            text1.setTextColor(Color.BLACK);
                            return view;
                        }
                    };

                    // The list gets its adapter only after parsing succeeds. A failure before this
                    // point leaves it empty.
                    myList = (ListView) rootView.findViewById(R.id.list);
                    myList.setAdapter(adapter);
                } catch (Exception e) {
                    // Any parse failure ends up here with only a log entry. If it happens after
                    // the image request, the image still appears with no responses listed.
                    Log.i("EXCE", String.valueOf(e.getMessage()));
                }

            }
        });
        return rootView;
    }


}
