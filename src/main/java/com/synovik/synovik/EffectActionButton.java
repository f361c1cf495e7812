/*
 * A LinearLayout compound view that inflates control_effect_image into itself when constructed.
 * Its two setters write a bitmap into imgThumbnail and text into txtLabel. The two-argument
 * constructor serves XML inflation, and the one-argument form passes null attributes to it.
 */
package com.synovik.synovik;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EffectActionButton extends LinearLayout{
	private View mainView;
	
	
	
	public EffectActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this layout itself, so mainView is this view and
		// the lookups below search its inflated children.
		this.mainView = inflater.inflate(R.layout.control_effect_image, this, true);
	}
	
    public EffectActionButton(Context context) {
        this(context, null);
    }

    /**
     * The child is looked up again on each call instead of being cached.
     */
    public void setImageSource(Bitmap bm){
        ImageView imgTmp = (ImageView)mainView.findViewById(R.id.imgThumbnail);
        imgTmp.setImageBitmap(bm);
    }

    public void setTextSource(String txt){
        TextView txtTmp = (TextView)mainView.findViewById(R.id.txtLabel);
        txtTmp.setText(txt);
    }
}
