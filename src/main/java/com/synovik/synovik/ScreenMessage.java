/*
 * Shows one conversation's messages and sends new ones. onCreateView schedules a five-second
 * polling task. It then fills the list from the reply cached in slot 4, or fetches one with
 * Syncizer.getConversationMessage when the slot is empty, taking the array stored under the key
 * AccountHelper.getID(). loadMessages turns that array into rows in data and binds a
 * SimpleAdapter, and a successful send appends a local row. onDestroyView cancels the task that
 * the latest onCreateView created.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenMessage extends Fragment
{
    /**
     * The timer is static, so every instance shares it and it outlives the fragment. Each
     * onCreateView schedules a task on it, and onDestroyView cancels that task.
     */
    private static Timer timer = new Timer();
    /**
     * Holds only the most recently scheduled task, and that is the one onDestroyView cancels.
     */
    private TimerTask task;
    /**
     * Rows for the adapter, each a map with "FL" (sender and time) and "SL" (message text); it is
     * created once per fragment instance and reused by every view it creates.
     */
    private List<Map<String, String>> data;
    private ToobaHoard objMainActivity;
    private SimpleAdapter adapter;
    private ListView myList;

    public ScreenMessage()
    {
        data = new ArrayList<Map<String,String>>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so the callbacks and the timer task can reach the activity without calling
        // getActivity().
        objMainActivity = (ToobaHoard) getActivity();
        objMainActivity.changeHeading("MESSAGES");
        final View view = inflater.inflate(R.layout.screen_tooba_messages, container, false);
        // The task reads only AccountHelper's flag and the activity, so starting it before the
        // list is bound is harmless to the list.
        startTimer();
        myList = (ListView)view.findViewById(R.id.list);
        // Slot 4 holds the whole conversation response. An empty string triggers a fetch;
        // otherwise the cached copy is used with no network call. A chat shown again (Back) loads
        // its rows anew.
        data.clear();
        String txtMessages = objMainActivity.readDB(4);
        if (txtMessages.isEmpty()) {
            // The request is keyed by getUserInfo()'s id; the reply is an object whose member
            // named by AccountHelper.getID() holds this chat's array.
            Syncizer.getConversationMessage(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String response) {
                    try {
                        // The whole reply is cached before parsing, so later views of any chat in
                        // it are read from slot 4 without a request.
                        objMainActivity.writeDB(response, 4);
                        JSONObject jsonResponse = new JSONObject(response);
                        // A reply without this chat's key leaves the list unbound; parse errors
                        // are swallowed.
                        if (jsonResponse.has(String.valueOf(AccountHelper.getID()))) {
                            loadMessages(jsonResponse.getString(String.valueOf(AccountHelper.getID())));
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        else {
            try {
                JSONObject jsonResponse = new JSONObject(txtMessages);
                if (jsonResponse.has(String.valueOf(AccountHelper.getID())))
                    loadMessages(jsonResponse.getString(String.valueOf(AccountHelper.getID())));
            } catch (Exception e) {
                // A cached value that fails to parse is only logged, leaving the list empty.
                Log.i("IDHAR", e.toString());
            }
        }

        ((TextViewIcon)view.findViewById(R.id.sendMsg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = ((EditText)view.findViewById(R.id.newmsg)).getText().toString();
                // Nothing is added to the list until the send succeeds; the reply body itself is
                // not read.
                Syncizer.sendMessage(String.valueOf(AccountHelper.getUserInfo().getUserId()), String.valueOf(AccountHelper.getID()), message, "", "u", new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(String response) {
                        HashMap<String, String> datum = new HashMap<String, String>(2);
                        // The header is built locally from the display name and the device clock;
                        // "hh" is the 12-hour field, so 3 pm shows as 03.
                        datum.put("FL",AccountHelper.getUserInfo().getUserDName() + "     |     " + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()));
                        // The text that was sent, not what the field holds when the response arrives.
                        datum.put("SL", message);
                        data.add(datum);
                        // With no adapter yet, loadMessages("[]") adds no rows but binds a new
                        // adapter over data, which already holds the new row.
                        if (adapter == null)
                            loadMessages("[]");
                        else
                            adapter.notifyDataSetChanged();
                        ((EditText)view.findViewById(R.id.newmsg)).setText("");
                    }
                });
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this fragment's task is cancelled; the shared static timer and any other tasks on
        // it keep running.
        task.cancel();
    }

    /**
     * Appends every message to data and builds a new adapter. onCreateView empties data first, so
     * a chat shown again does not repeat its rows.
     */
    private void loadMessages(String msgString) {
        try {
            // A parse failure is logged; rows added before a failing element stay in data, and no
            // new adapter is set.
            JSONArray objMessages = new JSONArray(msgString);
            if (objMessages.length() > 0) {
                for (int i = 0; i < objMessages.length(); i++) {
                    JSONObject objMessage = objMessages.getJSONObject(i);
                    HashMap<String, String> datum = new HashMap<String, String>(2);
                    datum.put("FL", objMessage.getString("userDName") + "     |     " + objMessage.getString("messCreated"));
                    datum.put("SL", objMessage.getString("messMessage"));
                    data.add(datum);
                }
            }

            // text1 shows "SL" (the message) and text2 shows "FL" (sender and time).
            adapter = new SimpleAdapter(objMainActivity, data,
                    android.R.layout.simple_list_item_2,
                    new String[] {"SL", "FL"},
                    new int[] {android.R.id.text1,
                            android.R.id.text2})
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView)view.findViewById(android.R.id.text1);
                    // Only the message line's color is forced to black; the second line keeps the
                    // layout's style.
                    tv.setTextColor(Color.BLACK);


                    return view;
                }

            };

            myList.setAdapter(adapter);

        } catch (JSONException e) {
            Log.i("SD", e.toString());
            e.printStackTrace();
        }
    }

    private void startTimer()
    {
        task = new mainTask();
        // The first run is immediate, then one run every 5000 ms on the timer's own thread, not
        // the UI thread.
        timer.scheduleAtFixedRate(task, 0, 5000);
    }

    private class mainTask extends TimerTask
    {
        public void run()
        {
            // The flag is cleared before acting, so one new-message signal leads to one
            // showMessages(true) call.
            if (AccountHelper.isNewMessage) {
                AccountHelper.isNewMessage=false;
                objMainActivity.showMessages(true);
            }
        }
    }



}
