/*
 * A text view whose typeface is replaced with the bold condensed font at
 * fonts/Helvetica-Condensed-Bold.otf in the app assets.
 */
package com.synovik.synovik;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHeading extends TextView {

    /**
     * Only the constructor with attributes is declared, so the view comes from layout XML and
     * cannot be built with a context alone.
     */
    public TextViewHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/Helvetica-Condensed-Bold.otf");
        setTypeface(titleFont);
    }

}
