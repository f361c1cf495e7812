/*
 * Fills rows from a fixed Conversation array, showing the message text and a 35x35 avatar loaded
 * from Syncizer.urlUserServer. Rows are recycled through a ViewHolder. Tapping a row stores that
 * user's id in AccountHelper and then asks the host ToobaHoard activity to show messages.
 */
package com.quararo.synovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Conversation;
import com.quararo.toobalib.property.User;
import com.squareup.picasso.Picasso;
import com.synovik.synovik.R;
import com.synovik.synovik.ToobaHoard;

public class MessageAdapter extends ArrayAdapter<Conversation> {
	
	private class ViewHolder {

		TextView txtMsg;

		ImageView userImage;
	}
	
	Context context;

	/**
	 * Because it is backed by an array, the list has a fixed size, and ArrayAdapter's add or
	 * remove throw UnsupportedOperationException.
	 */
	public MessageAdapter(Context context, int resourceId, Conversation[] objects) {
		super(context, resourceId, objects);
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Conversation rowItem = getItem(position);
		final User feedUser=rowItem.getObjUser();

		LayoutInflater mInflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The holder is created only for a freshly inflated row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.conversation_list, null);
			holder = new ViewHolder();
			holder.txtMsg = (TextView) convertView.findViewById(R.id.txtMsg);
			holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
			convertView.setTag(holder);
		} else
		    holder = (ViewHolder) convertView.getTag();

		holder.txtMsg.setText(rowItem.getMessContent());
		
		// A picture name without an extension means the user has no picture
		if (feedUser.getUserPicture().indexOf(".", 0) < 0)			
			Picasso.with(context)
			.load(Syncizer.urlUserServer+"default.png")
			.centerCrop().resize(35, 35)
			.into(holder.userImage);
		else
			Picasso.with(context)
			.load(Syncizer.urlUserServer+feedUser.getUserPicture())
			.centerCrop().resize(35, 35)
			.into(holder.userImage);
		
        // Every call attaches a new listener, so a recycled row always responds for the user it
        // currently shows. The context must be a ToobaHoard, or the cast fails on click.
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				
				// The id is stored before showMessages runs, so it is already set in AccountHelper
				// by the time that call executes.
				AccountHelper.setID(feedUser.getUserId());
				((ToobaHoard)context).showMessages();
            }
        });   
        return convertView;
    }
}
