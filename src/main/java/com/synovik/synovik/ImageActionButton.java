/*
 * A compound button whose constructor inflates the processing-button layout into this LinearLayout
 * and keeps its root. The setters and the two mark methods look up the label, icon or background
 * child again on each call. markSelected and markUnselected swap the image container's background
 * between a solid and a gradient blue drawable.
 */
package com.synovik.synovik;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageActionButton extends LinearLayout {	 
    private View mainView;
 
    public ImageActionButton(Context context) {
        // Delegates so that both constructors inflate the same layout.
        this(context, null);
    }
 
    public ImageActionButton(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	// With attachToRoot true, the layout's children become children of this view, and inflate
    	// returns this view, so mainView is the button itself.
    	mainView = layoutInflater.inflate(R.layout.control_processing_button, this, true);
    }	
    
    public void setText(String txt) {
    	TextView txtMain = (TextView)mainView.findViewById(R.id.txtLabel);
    	txtMain.setText(txt);
    }
    
    public void setIcon(Drawable drawable) {
    	ImageView imgIcon = (ImageView)mainView.findViewById(R.id.imgIcon);
    	imgIcon.setImageDrawable(drawable);
    }
 
    public void markSelected() {
    	LinearLayout layoutImageBg = (LinearLayout)mainView.findViewById(R.id.layoutImageProcessBg);
    	layoutImageBg.setBackgroundResource(R.drawable.bg_blue);
    }
    
    public void markUnselected() {
    	LinearLayout layoutImageBg = (LinearLayout)mainView.findViewById(R.id.layoutImageProcessBg);
    	layoutImageBg.setBackgroundResource(R.drawable.bg_gradient_blue);
    }
}
