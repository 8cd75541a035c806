// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this app calls. Loads succeed later on the main looper with a plain test ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
