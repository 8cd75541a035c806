package com.gallenex.malayalam.quran;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for Malayalam text, on the system font, which has Malayalam.
 */
public class MalayalamTextView extends TextView {
    public MalayalamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
