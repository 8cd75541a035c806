// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this app calls. Loads succeed later on the main looper with a plain test ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's own base of the interstitial and app-open ads: show() calls the showed and then
 * the dismissed callback.
 */
public class FullScreenTestAd {
    /** How many test ads show() has shown, so a test sees that one showed. */
    public static int shown = 0;
    private FullScreenContentCallback callback;

    /** Hands the new ad to the load callback later, on the main looper. */
    protected static <AdT> void deliver(final AdLoadCallback<AdT> loadCallback, final AdT ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown++;
        if (callback == null)
            return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
