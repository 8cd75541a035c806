// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this app calls. Loads succeed later on the main looper with a plain test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The banner: once loaded, a plain bar with the words "Test ad". */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            public void run() {
                setBackgroundColor(0xFFFFE082);
                setTextColor(Color.BLACK);
                setGravity(Gravity.CENTER);
                setText("Test ad");
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
