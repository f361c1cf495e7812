/*
 * Fills a list of conversations, one row per Conversation, with the sender's name, the message
 * date and text, and a 35x35 avatar. Rows are inflated once and then recycled through a ViewHolder
 * kept in the view's tag. The message text is HTML-escaped before being placed in a styled string.
 * Avatars come from Syncizer.urlPhotoServer.
 */
package com.quararo.synovik.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Conversation;
import com.quararo.toobalib.property.User;
import com.squareup.picasso.Picasso;
import com.synovik.synovik.R;

import java.util.List;

public class ConversationAdapter extends ArrayAdapter<Conversation> {
	
	private class ViewHolder {
		TextView txtMsg;
		ImageView userImage;
	}
	
	Context context;

	public ConversationAdapter(Context context, int resourceId, List<Conversation> items) {
		super(context, resourceId, items);
		this.context = context;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Conversation rowItem = getItem(position);
		final User feedUser=rowItem.getObjUser();

		LayoutInflater mInflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.conversation_list, null);
			holder = new ViewHolder();
			holder.txtMsg = (TextView) convertView.findViewById(R.id.txtMsg);
			holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
			convertView.setTag(holder);
		} else
		    holder = (ViewHolder) convertView.getTag();

		// The name and message pass through htmlText, so any markup they contain shows as literal
		// text inside the bold and small tags. getMessDate must hold a decimal integer, or
		// parseInt throws NumberFormatException. "..." is always appended, even to short messages.
		holder.txtMsg.setText(Html.fromHtml("<b>" + htmlText(feedUser.getUserDName()) + "</b><small> at "
						+ GeneralHelper.unix2date(Integer.parseInt(rowItem.getMessDate()))
						+ "</small><br />"
						+ htmlText(rowItem.getMessContent()) + "..."));

		// A picture name containing a dot, for example "a.jpg", is loaded from the photo server. A
		// name without a dot falls back to default.png on the same server.
		if (feedUser.getUserPicture().indexOf(".", 0) >= 0)
			Picasso.with(context)
					.load(Syncizer.urlPhotoServer
							+ feedUser.getUserPicture())
					.centerCrop().resize(35, 35).into(holder.userImage);
		else
			Picasso.with(context)
					.load(Syncizer.urlPhotoServer + "default.png")
					.centerCrop().resize(35, 35).into(holder.userImage);
   
        return convertView;
    }

	/**
	 * A null value becomes the literal text "null", the same result plain string concatenation
	 * would give. Any other value has its HTML special characters escaped.
	 */
	private static String htmlText(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}
}
