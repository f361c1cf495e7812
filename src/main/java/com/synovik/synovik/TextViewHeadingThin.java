/*
 * A text view whose typeface is replaced with the thin condensed font at
 * fonts/HelveticaNeueLTPro-ThCn.otf in the app assets.
 */
package com.synovik.synovik;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHeadingThin extends TextView {

    /**
     * Only the constructor with attributes is declared, so the view comes from layout XML and
     * cannot be built with a context alone.
     */
    public TextViewHeadingThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeueLTPro-ThCn.otf");
        setTypeface(titleFont);
    }

}
