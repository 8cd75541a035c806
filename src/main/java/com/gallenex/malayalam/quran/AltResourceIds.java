package com.gallenex.malayalam.quran;

/**
 * The browser menu, which QuranBrowser names by number; res/values/public.xml pins it.
 */
public class AltResourceIds {
    static final int altId2131558400 = R.menu.quran_browser;
}
