package com.gallenex.malayalam.quran;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings: the skip-restore checkbox, kept in the default shared preferences, where
 * QuranBrowser's listener sees each change.
 */
public class SettingsActivity extends PreferenceActivity {
    public static final String skipRestoreKey = "skip_restore";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
