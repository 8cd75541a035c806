package com.gallenex.malayalam.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Shared state and helpers of the activities and the custom text views.
 */
public class FontHelper {
    /**
     * The root layout's tag: "Portrait" or "Landscape" (values-land). AyaInfoView draws the aya
     * numbers white in landscape.
     */
    public static String orientation = "Portrait";
    public static boolean isTwoPane = false;
    public static boolean fontReady = false;
    public static float density = 1;
    /** The number of ayas of each sura, in sura order. */
    public static final int[] ayaCounts = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111,
            43, 52, 99, 128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73,
            54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96,
            29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46,
            42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9,
            5, 4, 7, 3, 6, 3, 5, 4, 5, 6};
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Typeface arabicTypeface;

    public interface DelayedCallback {
        void onDelayed();
    }

    /** The sura number as three digits, the form of QuranBrowser.suraNumber: 1 gives "001". */
    public static String formatSuraNumber(int number) {
        return String.format("%03d", number);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /** Runs the callback on the main looper after the given milliseconds. */
    public static void runDelayed(long delayMillis, final DelayedCallback callback) {
        handler.postDelayed(new Runnable() {
            public void run() {
                callback.onDelayed();
            }
        }, delayMillis);
    }

    /** Removes a runnable posted to the main looper here. */
    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** The Arabic font from assets/fonts, made once. */
    public static Typeface getTypeface(Context context) {
        if (arabicTypeface == null)
            arabicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        return arabicTypeface;
    }

    /** Sets a header's text in bold. */
    public static void setStyledText(String text, TextView view) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(styled);
    }
}
