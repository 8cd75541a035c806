package com.gallenex.malayalam.quran;

/**
 * The dialog theme QuranBrowser names by number; res/values/public.xml pins it.
 */
public class ThemeResourceIds {
    static final int themeId2131820836 = R.style.transparent_dialog;
}
