/*
 * Shows the privacy policy string in a padded TextView inside a ScrollView, built in code with no
 * layout file.
 */
package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        // Converts 16 dp to pixels by the display density, so density 2 gives 32 px; rounding
        // keeps a whole pixel.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }
}
