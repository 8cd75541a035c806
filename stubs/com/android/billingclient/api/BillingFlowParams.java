// Stand-in for Google Play Billing, which no registry reachable here serves: only the members
// this app calls. Nothing is bought here: a purchase exists only where a test adds one.
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
