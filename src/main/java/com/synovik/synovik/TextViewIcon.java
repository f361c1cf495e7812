/*
 * A text view drawn with FontAwesome.otf, which is read from the root of the assets folder rather
 * than from fonts/.
 */
package com.synovik.synovik;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewIcon extends TextView {

    /**
     * Only the constructor with attributes is declared, so the view is usable from layout XML but
     * not from a context alone.
     */
    public TextViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),
                "FontAwesome.otf");
        setTypeface(titleFont);
    }

}
