package com.gallenex.malayalam.quran;

/**
 * The layouts QuranBrowser names by number; res/values/public.xml pins each.
 */
public class LayoutIds {
    static final int layoutId2131427382 = R.layout.activity_quran_browser;
    static final int layoutId2131427360 = R.layout.sura_row;
    static final int layoutId2131427381 = R.layout.layout_dialog;
    static final int layoutId2131427378 = R.layout.browser_exit_dialog;
    static final int layoutId2131427442 = R.layout.resume_dialog;
}
