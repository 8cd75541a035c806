package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The application: keeps the app-open ad, which QuranBrowser shows from the app's second start
 * on.
 */
public class MainApplication extends Application {
    private static final String prefsName = "com.gallenex.malayalam.quranprefQuizData";
    private static final String firstStartupKey = "is.this.first.startup";
    private AppOpenAd appOpenAd = null;

    public interface AdCompletionCallback {
        void onComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (GoogleWalletMain.shouldShowAds(this))
            loadAppOpenAd();
    }

    /**
     * False on the app's very first start, which it records, and true from then on.
     */
    public static boolean isAppOpenAdFlagSet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean flagSet = prefs.getBoolean(firstStartupKey, false);
        if (!flagSet)
            prefs.edit().putBoolean(firstStartupKey, true).apply();
        return flagSet;
    }

    void loadAppOpenAd() {
        AppOpenAd.load(this, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("MainApplication", loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the loaded app-open ad and loads the next one; with none loaded, loads one. The
     * callback runs when the ad closes, or at once when there is none.
     */
    public void showAdIfAvailable(Activity activity, final AdCompletionCallback callback) {
        if (appOpenAd == null) {
            loadAppOpenAd();
            callback.onComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onComplete();
            }
        });
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(activity);
        loadAppOpenAd();
    }
}
