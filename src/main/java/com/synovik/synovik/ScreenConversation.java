/*
 * Lists the conversations stored in the local database in a ListView. It builds one map per
 * conversation with its ID, name, excerpt, date and full picture URL for AdapterConversation.
 * Tapping a row saves that conversation's id in AccountHelper and asks the host activity to show
 * its messages.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PropConversation;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenConversation extends Fragment {
	PropConversation objConversation[];
	DBManager objManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ToobaHoard)getActivity()).changeHeading("CONVERSATIONS");    		
		
		View view = inflater.inflate(R.layout.screen_tooba_conversation, container, false);
		
		objManager = new DBManager(getActivity().getApplicationContext());
		
		ArrayList<HashMap<String, String>> conversationList = new ArrayList<HashMap<String, String>>();
		
		objConversation = objManager.listToobaConversation("");
		
		for(int i = 0; i < objConversation.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			
			// The id is stored as a string because the adapter's maps hold only String values.
			map.put("ID", String.valueOf(objConversation[i].getID()));
			map.put("Name", objConversation[i].getName());
			map.put("Excerpt", objConversation[i].getExcerpt());
			map.put("Date", objConversation[i].getDate());
			// The user server's base URL is prefixed to the stored picture value.
			map.put("Picture", Syncizer.urlUserServer + objConversation[i].getPicture());
			
			conversationList.add(map);
		}
	 
		ListView list = (ListView) view.findViewById(R.id.list);
		AdapterConversation adapter = new AdapterConversation(getActivity(), conversationList);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes objConversation directly, which holds because the rows follow
				// the array's order, one row per entry.
				AccountHelper.setID(objConversation[position].getID());
				
				((ToobaHoard)getActivity()).showMessages();
			}			
		});
						
		return view;

	}
}
