/*
 * Lists the user's conversations with a MessageAdapter over R.layout.message_list. When the
 * network is available, it fetches them with Syncizer.getConversation, stores the raw reply in
 * slot 5 and binds the list from it. Offline, it rebuilds the same list from slot 5. Either path
 * leaves the list unbound when there are no conversations.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararo.synovik.adapter.MessageAdapter;
import com.quararo.synovik.adapter.RowItem;
import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Conversation;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

public class ScreenMessagesConversation extends Fragment
{
    ListView listView;
    List<RowItem> rowItems;
    JSONConverter objConverter;
    private Conversation[] lstConversation;

    public ScreenMessagesConversation()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("CONVERSATION");
        final View view = inflater.inflate(R.layout.screen_messages, container, false);
        objConverter = new JSONConverter(getActivity().getApplicationContext());
        if (Syncizer.isNetworkAvailable(getActivity().getApplicationContext())) {
            Syncizer.getConversation(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String response) {
                    try {
                        ((ToobaHoard)getActivity()).writeDB(response,5);
                        lstConversation = objConverter.JSONToConversation(response);
                        // An empty array leaves the ListView without an adapter, so the layout
                        // shows no rows.
                        if (lstConversation.length > 0) {
                            listView = (ListView) view.findViewById(R.id.lstFeed);
                            MessageAdapter adapter = new MessageAdapter(getActivity(),
                                    R.layout.message_list, lstConversation);
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        // Errors from caching, conversion or binding are only logged.
                        Log.i("CONVERSATION", e.toString());
                    }
                }
            });
        }
        else {
            // Offline, the list shows the last reply the online branch stored, however old it is.
            String response = ((ToobaHoard) getActivity()).readDB(5);
            lstConversation = objConverter.JSONToConversation(response);
            if (lstConversation.length > 0) {
                listView = (ListView) view.findViewById(R.id.lstFeed);
                MessageAdapter adapter = new MessageAdapter(getActivity(),
                        R.layout.message_list, lstConversation);
                listView.setAdapter(adapter);
            }
        }
        return view;

    }
}
