package com.gallenex.malayalam.quran;

/**
 * The strings QuranBrowser names by number; res/values/public.xml pins each.
 */
public class StringResourceIds {
    static final int stringId2131755037 = R.string.app_name;
    static final int stringId2131755198 = R.string.loading_questions_message;
}
