// Stand-in for Google Play Billing, which no registry reachable here serves: only the members
// this app calls. Nothing is bought here: a purchase exists only where a test adds one.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
