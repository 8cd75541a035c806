// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this app calls. Loads succeed later on the main looper with a plain test ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The stand-in keeps no response details. */
    public String getResponseInfo() {
        return null;
    }
}
