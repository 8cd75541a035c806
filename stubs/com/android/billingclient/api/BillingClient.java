// Stand-in for Google Play Billing, which no registry reachable here serves: only the members
// this app calls. Nothing is bought here: a purchase exists only where a test adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects with OK, answers the purchases held in {@link #purchases} and one SkuDetails per
 * product asked; a purchase flow answers BILLING_UNAVAILABLE with no purchase. While
 * {@link #serviceConnected} is false, a connection is lost at once.
 */
public class BillingClient {
    public static final List<Purchase> purchases = new ArrayList<Purchase>();
    public static boolean serviceConnected = true;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (serviceConnected)
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK));
                else
                    listener.onBillingServiceDisconnected();
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> held = new ArrayList<Purchase>(purchases);
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), held);
            }
        });
    }

    /**
     * Makes one detail object per product from its id alone, with nothing else filled in, unlike
     * the library, which asks Google Play for them.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList())
            details.add(new SkuDetails(sku));
        handler.post(new Runnable() {
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * Always answers BILLING_UNAVAILABLE, both returned and posted with null purchases, and shows
     * nothing, unlike the library, which opens Google Play's purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult unpaid = result(BillingResponseCode.BILLING_UNAVAILABLE);
        handler.post(new Runnable() {
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(unpaid, null);
            }
        });
        return unpaid;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
                purchase.acknowledged = true;
        handler.post(new Runnable() {
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    /** The codes as the library documents them. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, unlike the library, whose build() throws when no listener was set
         * or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
