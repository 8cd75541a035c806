/*
 * Applies the shared typeface from FontHelper.getTypeface when the view is inflated, so every
 * instance renders with that font.
 */
package com.gallenex.malayalam.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ArabicTextView extends TextView {
    public ArabicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = FontHelper.getTypeface(context);
        setTypeface(tf);
    }
}
