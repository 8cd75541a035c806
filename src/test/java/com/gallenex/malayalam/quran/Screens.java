package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.FullScreenTestAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The tests' helpers: a fresh unpaid start, and running the main looper and the app's threads. */
class Screens {
    static final String prefsName = "com.gallenex.malayalam.quranprefQuizData";

    /** The app's static state as at a new process: unpaid, nothing saved. */
    static void reset() {
        GoogleWalletMain.licensed = false;
        GoogleWalletMain.licenseLoaded = false;
        BillingClient.purchases.clear();
        BillingClient.serviceConnected = true;
        FullScreenTestAd.shown = 0;
        QuranBrowser.defaultPrefs = null;
        QuranBrowser.restored = false;
        QuranBrowser.lastSura = QuranBrowser.lastAya = -1;
        QuranBrowser.suraIndex = 0;
        QuranBrowser.suraNumber = "001";
        MainActivity.firstResume = true;
        MainActivity.skipRestore = false;
    }

    /** Lets the app's worker threads finish and runs what they post to the main looper. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    static <T extends Activity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        settle();
        return started;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
