/*
 * Runs the single "remove_ads" in-app purchase through Play Billing and shows interstitial ads
 * while that purchase is absent. onCreate stores the activity in the static instance and reads the
 * license flag on a background thread; if there is no license, it starts loading an ad. Each
 * onResume connects a BillingClient once, then queries existing purchases.
 * onQueryPurchasesResponse and onPurchasesUpdated turn the first purchase's state into a saved or
 * cleared flag in SharedPreferences, show status text, acknowledge PURCHASED items and offer a
 * restart dialog. The static licensed/licenseLoaded cache feeds isLicensed and shouldShowAds;
 * isExiting, set by the back key, stops retries and dialogs.
 */
package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for purchase updates, purchase queries and acknowledgement
 * results, so all billing callbacks land in the methods below.
 */
public class GoogleWalletMain extends Activity implements PurchasesUpdatedListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    static String TAG = "BillingClient";
    /**
     * Master switch checked by initAdMob, loadInterstitialAd and showInterstitial; nothing in this
     * class changes it.
     */
    static boolean adsEnabled = true;
    /**
     * In-memory license value; saveLicense and clearLicense set it along with the preference,
     * while isLicensed and loadLicenseState return it once licenseLoaded is true.
     */
    public  static boolean licensed = false;
    /**
     * Becomes true after the first preference read and is never reset here, so later checks trust
     * the in-memory licensed value.
     */
    public  static boolean licenseLoaded = false;
    /**
     * True from a back press until the next onResume; while set, billing retries, retry toasts and
     * the restart dialog are skipped.
     */
    private static boolean isExiting = false;
    /**
     * Set in onCreate and cleared in onDestroy; showToast, showRemoveAdsDialogIfNeeded,
     * checkLicenseAsync and the ad loading paths test it to avoid acting on a destroyed screen.
     */
    public static GoogleWalletMain instance;
    private BillingClient billingClient;
    /**
     * Set only after a setup result of OK, and never cleared, so later onResume calls do not
     * rebuild the client or re-query purchases.
     */
    boolean billingReady = false;

    private final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Static so a loaded ad survives across instances; it is nulled when shown or when a load
     * fails, which makes showInterstitial load a fresh one.
     */
    private static InterstitialAd interstitialAd;

    // region Basic Activity Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG,"onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_wallet_main);

        // Must be assigned before checkLicenseAsync, because the background thread only posts
        // initAdMob when instance is non-null.
        instance = this;
        checkLicenseAsync();

    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy()");
        // After this, showToast, the restart dialog and loadInterstitialAd all return early for
        // this screen.
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG,"onKeyDown()");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Set before the ad and finish so that billing callbacks still in flight stop
            // scheduling retries or opening the dialog.
            isExiting = true;
            // A debounce of 0 seconds means the time gap check passes whenever the clock has not
            // moved behind the last recorded show.
            showInterstitial(0);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        Log.e(TAG,"onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG,"onResume()");
        super.onResume();
        // Re-enables retries after a previous back press; initializeBillingClient returns at once
        // if an earlier setup already succeeded.
        isExiting = false;
        initializeBillingClient();
    }

    @Override
    public void onStop() {
        Log.e(TAG,"onStop()");
        super.onStop();
    }
    // endregion

    // region IsLicensedChecker Static Methods
    public static boolean shouldShowAds(Context context) {
        // Ads show exactly when the cached or stored license flag is false.
        return !loadLicenseState(context);
    }

    public static boolean needsLicenseCheck(Context context) {
        return !isLicensed(context);
    }

    /**
     * The first call reads "ns.licensed.key" (default false) from private preferences and caches
     * it; later calls return the cached value without touching preferences.
     */
    public static boolean isLicensed(Context context) {

        if (GoogleWalletMain.licenseLoaded) {
            return GoogleWalletMain.licensed;
        }

        SharedPreferences prefs = context.getSharedPreferences("ns.licensed.pref", Activity.MODE_PRIVATE);
        GoogleWalletMain.licensed = prefs.getBoolean("ns.licensed.key", false);
        GoogleWalletMain.licenseLoaded = true;

        return GoogleWalletMain.licensed;
    }

    /**
     * Same lookup and the same static cache as isLicensed, so whichever runs first decides the
     * value the other returns.
     */
    public static boolean loadLicenseState(Context context) {
        if (GoogleWalletMain.licenseLoaded) {
            return GoogleWalletMain.licensed;
        }

        SharedPreferences prefs = context.getSharedPreferences("ns.licensed.pref", Activity.MODE_PRIVATE);
        GoogleWalletMain.licensed = prefs.getBoolean("ns.licensed.key", false);
        GoogleWalletMain.licenseLoaded = true;

        return GoogleWalletMain.licensed;
    }
    // endregion
    // region Prepare for initializing the Billing Service
    public void initializeBillingClient() {
        Log.e(TAG,"initializeTheBillingClient()");

        // Guard against building a second client once setup has succeeded, since onResume calls
        // this every time.
        if (billingReady) {
            Log.e(TAG,"The BillingClient already initialized.");
            return;
        }

        // A fresh client is built on each attempt, including retries; enablePendingPurchases lets
        // PENDING purchases reach the listeners.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {

            // region BillingClientStateListener onBillingSetupFinished()
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On OK, the purchase query is issued and its answer arrives later in
                // onQueryPurchasesResponse; billingReady is set right after issuing it.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "Setting up BillingClient Success!..: ");
                    Log.e(TAG, "Proceeding to retrieve the list of already purchased items..");
                    // Query for already purchased items
                    billingClient.queryPurchasesAsync("inapp", GoogleWalletMain.this);
                    billingReady = true;

                } else {
                    // Only SERVICE_DISCONNECTED schedules a retry; any other non-OK code is logged
                    // and shown in red, and billingReady stays false, so the next onResume tries
                    // again.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        // The billing client is disconnected..
                        // Retry the connection.. with a delay
                        logBillingError(billingResult, TAG, "Please wait.. Billing service disconnected.. retrying..", "initializeTheBillingClient().onBillingSetupFinished(..)", "Service is disconnected. #607");

                        reportBillingError(billingResult, "Please wait.. Billing service disconnected.. retrying..", "initializeTheBillingClient().onBillingSetupFinished()", "Service is disconnected. #607");

                        if (!isExiting) {
                            showToast("Please wait.. Billing service disconnected.. retrying..");
                            // The retry goes through FontHelper.runDelayed with 1500 and re-enters
                            // initializeBillingClient, which builds a new client.
                            FontHelper.runDelayed(1500, this::retrySetup);
                        }
                    } else {
                        // Other errors..
                        logBillingError(billingResult, TAG, "Error while setting up Billing Client..!", "initializeTheBillingClient().onBillingSetupFinished(..)", "Response is not OK but the service is not disconnected. #611");
                        reportBillingError(billingResult, "Error while setting up Billing Client..!", "initializeTheBillingClient().onBillingSetupFinished()", "Response is not OK but the service is not disconnected. #611");
                    }
                }
            }

            // Method reference target for the delayed retry after a disconnected setup result.
            private void retrySetup() {
                initializeBillingClient();
            }
            // endregion
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG,"onBillingServiceDisconnected()");
                // If the connection drops after a successful setup, billingReady is already true,
                // so the scheduled retry returns at the guard without reconnecting.
                if (!isExiting) {
                    showToast("Couldn't connect.. retrying..");
                    FontHelper.runDelayed(1500, this::retryConnect);
                }
            }

            private void retryConnect() {
                initializeBillingClient();
            }
        });
    }
    // endregion

    void initiatePurchase() {
        Log.e(TAG,"initiateAPurchase()");
        List<String> skuList = new ArrayList<>();
        skuList.add("remove_ads");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                String errorHeader = "Error while retrieving purchase list..!";
                String errorLocation = "initiateAPurchase().onSkuDetailsResponse(..)";

                // Process the result
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (skuDetailsList != null) {

                        if (skuDetailsList.size() >= 1) {

                            // Only the first returned item is inspected; if its SKU is not
                            // "remove_ads" the request ends in the error path, even if a later
                            // item matches.
                            String productKey = skuDetailsList.get(0).getSku();
                            if (productKey.equals("remove_ads")) {
                                // Product Found
                                launchBillingFlow(skuDetailsList.get(0));
                                return;
                            }
                            // Every failure branch below logs the details and then shows the same
                            // header in red status text with a branch-specific note.
                            String title = "Error while retrieving the list of products..!";
                            String message = "Response OK but product unknown. Please retry purchase.. #665";
                            logBillingError(billingResult,
                                    TAG,
                                    title,
                                    "initiateAPurchase().onSkuDetailsResponse(..)",
                                    message);
                            reportBillingError(billingResult, errorHeader, errorLocation, message);
                        } else {
                            // Empty list
                            String title = "Error while retrieving the list of products..!";
                            String message = "Response OK but the list empty. Please retry purchase.. #677";
                            logBillingError(billingResult,
                                    TAG,
                                    title,
                                    "initiateAPurchase().onSkuDetailsResponse(..)",
                                    message);
                            reportBillingError(billingResult, errorHeader, errorLocation, message);
                        }
                    } else {
                        String title = "Error while retrieving the list of products..!";
                        String message = "Response OK but the list NULL. Please retry purchase.. #689";
                        logBillingError(billingResult,
                                TAG,
                                title,
                                "initiateAPurchase().onSkuDetailsResponse(..)",
                                message);
                        reportBillingError(billingResult, errorHeader, errorLocation, message);
                    }

                } else {
                    String title = "Error while retrieving the list of products..!";
                    String message = "Response not OK. Please retry purchase.. #701";
                    logBillingError(billingResult,
                            TAG,
                            title,
                            "initiateAPurchase().onSkuDetailsResponse(..)",
                            message);
                    reportBillingError(billingResult, errorHeader, errorLocation, message);
                }
            }
        });
    }

    /**
     * Click handler signature taking the pressed view, which is not used.
     */
    public void purchaseButtonClicked(View theButton) {
        // Start the purchase
        initiatePurchase();
    }

    /**
     * Leaves the buy button visible but disabled while a purchase exists, so a second purchase
     * cannot be started from it.
     */
    private void showPurchasePending() {
        Button button = findViewById(R.id.buyRemoveAds);

        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
    }

    /**
     * Same effect as showPurchasePending, used from the purchase query path.
     */
    private void showPurchaseBusy() {
        Button button = findViewById(R.id.buyRemoveAds);

        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
    }

    /**
     * Hides progress and status text and shows the button; only visibility changes, so a button
     * disabled earlier stays disabled.
     */
    private void resetPurchaseViews() {
        View button = findViewById(R.id.buyRemoveAds);
        View progress = findViewById(R.id.showProgress);
        View statusText = findViewById(R.id.statusText);

        progress.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the view changes to the UI thread so billing callbacks can call it.
     */
    private void showPurchaseButton() {
        Log.e(TAG,"showPurchaseButton()");
        runOnUiThread(this::resetPurchaseViews);
    }

    /**
     * Closes the dialog and this screen, then recreates QuranBrowser.instance, which must be
     * non-null at that moment.
     */
    private void restartAfterPurchase(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
        QuranBrowser.instance.recreate();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Built on the static instance and not cancelable, so only the ok or cancel views close it.
     */
    private void showRemoveAdsDialog() {
        Dialog dialog = new Dialog(GoogleWalletMain.instance, R.style.StyledDialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        TextView ok = dialog.getWindow().findViewById(R.id.ok);
        TextView cancel = dialog.getWindow().findViewById(R.id.cancel);

        ok.setOnClickListener(view -> restartAfterPurchase(dialog, view));
        cancel.setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
    }

    private void showRemoveAdsDialogIfNeeded() {

        // No dialog once the user is leaving or the activity is destroyed.
        if (isExiting) return;
        if (GoogleWalletMain.instance == null) return;

        runOnUiThread(this::showRemoveAdsDialog);
    }

    /**
     * Touches views directly, so it must run on the UI thread; showMessage wraps it for that.
     */
    private void showStatusText(int color, String message) {
        TextView statusText = findViewById(R.id.statusText);
        statusText.setTextColor(color);
        statusText.setVisibility(View.VISIBLE);
        statusText.setBackgroundColor(Color.BLACK);
        statusText.setText(message);
    }

    private void showMessage(String message, int color) {
        Log.e("GoogleWalletMain: ","disPlayMessage() - Colourful");
        runOnUiThread(() -> showStatusText(color, message));
    }

    /**
     * Opens the Play purchase screen on the current instance; the outcome arrives later in
     * onPurchasesUpdated.
     */
    void launchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(GoogleWalletMain.instance, flowParams);
    }

    /**
     * Clears both the static flag and the stored preference; apply writes asynchronously, and
     * licenseLoaded is left as it is.
     */
    void clearLicense() {
        GoogleWalletMain.licensed = false;
        SharedPreferences prefs = getSharedPreferences("ns.licensed.pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putBoolean("ns.licensed.key", false);
        editor.apply();
    }

    /**
     * Stores true in both places, so shouldShowAds returns false for the rest of the process and
     * after restarts.
     */
    void saveLicense() {
        GoogleWalletMain.licensed = true;
        SharedPreferences prefs = getSharedPreferences("ns.licensed.pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putBoolean("ns.licensed.key", true);
        editor.apply();
    }

    // region BillingClient Listeners
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // Handles only the first purchase in the list; for example OK with [PURCHASED] saves,
        // acknowledges and offers the dialog, OK with [PENDING] shows amber text and clears the
        // license, and USER_CANCELED leaves the license untouched.
        Log.e("BillingClient: ", "PurchasesUpdatedListener.onPurchasesUpdated()");

        String errorLocation = "PurchasesUpdatedListener.onPurchasesUpdated()";
        String errorHeader = "Error while trying to purchase the Remove Ads feature..!";
        String errorDesc = "";

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null) {

                if (list.size() >= 1) {
                    // the purchase completed. but may be pending.
                    runOnUiThread(this::showPurchasePending);

                    // if the state is PURCHASED
                    if (list.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The payment process completed.

                        logBillingError(
                                billingResult,
                                TAG,
                                "Purchasing success..!",
                                "No error. PurchasesUpdatedListener.onPurchasesUpdated()",
                                "response is OK and the purchase is confirmed."
                        );

                        showMessage("Thank you for purchasing the Ads free version of '" + this.getString(R.string.app_name) + "'\n\nYour Payment process has been completed successfully..!", Color.GREEN);

                        // The license is saved before acknowledging, so a failed acknowledgement
                        // does not undo it here.
                        saveLicense();

                        acknowledgePurchase(list.get(0));

                        // Offers the restart dialog unless the user is leaving or the screen is
                        // gone.
                        showRemoveAdsDialogIfNeeded();

                        return;
                    } else        // if the state is PENDING
                        if (list.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING) {

                            String msg = "Purchase pending..!\n\nYour purchase is being processed.. Ads will be removed once the purchase is confirmed. \n\nPlease wait in this page or come back later if Ads not removed.";
                            showMessage(msg, 0xFFF1B04C);
                        } else {
                            // the state is UNSPECIFIED return to initial state
                            logBillingError(billingResult, TAG, "There was a previous purchase with unspecified purchase state..!", errorLocation, "Response OK list not empty and purchase state is unspecified..  So let the user buy again..");
                            showPurchaseButton();
                        }
                    // Reached for PENDING and for any state other than PURCHASED; ads stay on
                    // until a later PURCHASED result.
                    clearLicense();
                    return;

                } else {
                    // An OK result with an empty list counts as not purchased: the flag is cleared
                    // and the buy button is shown again.
                    logBillingError(billingResult, TAG, "Couldn't complete the purchase. ", "PurchasesUpdatedListener.onPurchasesUpdated()", "response is OK but the list is empty. So let the user buy again..");

                    clearLicense();
                    // Not purchased
                    showPurchaseButton();
                    return;
                }
            } else {
                // OK with a null list falls through to the red report with this note as the
                // description.
                logBillingError(billingResult, TAG, "Error while trying to purchase the Remove Ads feature..!", "PurchasesUpdatedListener.onPurchasesUpdated()", "Response OK but the list is NULL.");
                errorDesc = "Response OK but the list is NULL.";
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            logBillingError(billingResult, TAG, "Couldn't complete the purchase", "PurchasesUpdatedListener.onPurchasesUpdated()", "User cancelled.");

            // A cancel shows only a red message; the stored license is neither saved nor cleared.
            showMessage("Couldn't complete the purchase. Ads not removed.\n\nReason: User cancelled.", Color.RED);
            return;
        } else {


            errorDesc = "Response is not OK.";
        }

        // Reached only for OK with a null list, or for codes other than OK and USER_CANCELED.
        reportBillingError(billingResult, errorHeader, errorLocation, errorDesc);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

        Log.e("BillingClient: ", "PurchasesResponseListener.onQueryPurchasesResponse()");

        String errorLocation = "PurchasesResponseListener.onQueryPurchasesResponse()";
        String errorDesc;

        // Checks the first purchase from the startup query: PURCHASED keeps ads off, PENDING or
        // any other state clears the flag, and an empty list clears it and offers the button.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null) {

                if (list.size() >= 1) {
                    // Disables the buy button as soon as any purchase is present, before its state
                    // is checked.
                    runOnUiThread(this::showPurchaseBusy);

                    // if the state is PURCHASED
                    if (list.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        showMessage("Thank you...\n\nAds have been removed already..!", Color.GREEN);

                        // Save the license only once
                        if (!isLicensed(instance)) {
                            boolean acknowledged = list.get(0).isAcknowledged();
                            saveLicense();
                            // Skips acknowledgement for purchases Play already reports as
                            // acknowledged; acknowledgePurchase makes the same check again.
                            if (!acknowledged) {
                                acknowledgePurchase(list.get(0));
                            }
                            showRemoveAdsDialogIfNeeded();
                        }

                        return;
                    } else        // if the state is PENDING
                        if (list.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING) {

                            String msg = "Purchase pending..!\n\nYour purchase is being processed.. Ads will be removed once the purchase is confirmed. \n\nPlease wait in this page or come back later if Ads not removed.";
                            showMessage(msg, 0xFFF1B04C);
                        } else {
                            // the state is UNSPECIFIED return to initial state
                            logBillingError(billingResult, TAG, "There was a previous purchase with unspecified purchase state..!", errorLocation, "Response OK list not empty and purchase state is unspecified.  So let the user buy again..");
                            showPurchaseButton();
                        }
                    // Reached for PENDING and any other non-PURCHASED state, so a stored license
                    // is removed until the purchase completes.
                    clearLicense();
                    return;
                }

                // Not purchased now. nor ever.. So let the user buy
                logBillingError(billingResult, TAG, "There was no previous purchases.! or the purchase has been revoked.", errorLocation, "Response OK but the list is empty because there was no previous purchases or the purchase has been revoked.  So let the user buy again..");
                // No purchase returned means none was made or it no longer applies, so the flag is
                // cleared and the button offered.
                clearLicense();
                showPurchaseButton();
                return;
            } else {
                logBillingError(billingResult, TAG, "Error while retrieving purchase list!", errorLocation, "Response OK but the list is NULL.");
                errorDesc = "Response OK but the list is NULL.";
            }
        } else {
            logBillingError(billingResult, TAG, "Error while retrieving purchase list!", errorLocation, "response is not OK.");
            errorDesc = "Response is not OK.";
        }

        // Shown for OK with a null list or for any non-OK code; the license is left unchanged in
        // both cases.
        reportBillingError(billingResult, "Error while retrieving purchase list..!", errorLocation, errorDesc);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The acknowledgement result is only logged; license state does not depend on it.
        Log.e(TAG, "AcknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(..)");
    }

    private void showToast(final String message) {
        // Uses the static instance rather than this, and does nothing once it has been cleared in
        // onDestroy.
        if (instance != null) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initAdMob() {
        Log.e("Ads: ","initAdMob()");
        // Ad loading is skipped entirely when the master switch is off.
        if (!adsEnabled) return;
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        Log.e("Ads:", "prepareInterstitial()");

        // Both guards return before any request is built, so no ad loads for a destroyed screen or
        // when ads are off.
        if (instance == null) return;
        if (!adsEnabled) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Log.i(TAG, loadAdError.getMessage());
                // Clearing the field makes the next showInterstitial call trigger a new load.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The class name qualifier assigns the static field instead of the callback
                // parameter with the same name.
                GoogleWalletMain.interstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }
        });
    }
    // endregion

    // region Purchase related utils
    String getBillingResponseName(BillingResult billingResult)
    {
        String errorName = "";

        // Maps each known response code to a short label, with "Unknown Error - NS" for any other
        // code; used only in logs and red reports.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                errorName = "Service timeout";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                errorName = "Feature not supported";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                errorName = "Service disconnected";
                break;
            case BillingClient.BillingResponseCode.OK:
                errorName = "OK";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                errorName = "User cancelled";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                errorName = "Service unavailable";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorName = "Billing unavailable";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorName = "Item unavailable";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorName = "Developer error";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                errorName = "Fatal error";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                errorName = "Item already owned";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                errorName = "Item not owned";
                break;
            default:
                errorName = "Unknown Error - NS";
                break;
        }
        return errorName;
    }

    String getBillingResponseDescription(BillingResult billingResult)
    {
        String errorDesc = "";

        // Gives a longer explanation for the same codes, with the same fallback text for unknown
        // codes.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                errorDesc = "The request has reached the maximum timeout before Google Play responds.";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                errorDesc = "Requested feature is not supported by Play Store on the current device. ";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                errorDesc = "Play Store service is not connected now - This is a temporary error, Please retry..";
                break;
            case BillingClient.BillingResponseCode.OK:
                errorDesc = "Success.";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                errorDesc = "User pressed back or canceled the purchase dialog.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                errorDesc = "Network connection is down.";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorDesc = "Billing API version is not supported for the type requested.";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorDesc = "Requested product is not available for purchase.";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorDesc = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest.";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                errorDesc = "Fatal error during the API action. ";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                errorDesc = "Failure to purchase since item is already owned.";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                errorDesc = "Failure to consume since item is not owned.";
                break;
            default:
                errorDesc = "Unknown Error - NS";
                break;
        }
        return errorDesc;
    }

    void acknowledgePurchase(Purchase purchase) {
        // Only unacknowledged purchases are sent; the result comes back to
        // onAcknowledgePurchaseResponse.
        if (!purchase.isAcknowledged()) {

            // Acknowledge the purchase if not acknowledged yet.
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }
    // endregion

    void checkLicenseAsync() {
        // Reads the license flag off the main thread, since the first read may load preferences,
        // then posts initAdMob to the UI thread only when no license is found and the screen still
        // exists.
        new Thread(new Runnable() {
            public void run() {
                boolean needsLicenseCheck = GoogleWalletMain.needsLicenseCheck(GoogleWalletMain.this);
                if (needsLicenseCheck) {
                    if (instance != null) {
                        instance.runOnUiThread(new Runnable() {
                            public void run() {
                                GoogleWalletMain.this.initAdMob();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Gates run in order: master switch, time debounce, license. The debounce records the current
     * time as soon as it passes, even if the license check then stops the ad or no ad is loaded.
     */
    public void showInterstitial(int debounceInSeconds) {
        Log.e("Ads: ", "showInterstitial()...");
        if (!adsEnabled) return;
        if (skipInterstitialWithinSeconds(debounceInSeconds)) return;
        if (!GoogleWalletMain.shouldShowAds(this)) return;

        if (GoogleWalletMain.interstitialAd != null) {

            // The callback is attached before show so that a shown ad clears the static field and
            // a dismissed one triggers a toast.
            GoogleWalletMain.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    showToast(getString(R.string.loading_questions_message));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    GoogleWalletMain.interstitialAd = null;
                }
            });

            GoogleWalletMain.interstitialAd.show(this);

            // The same toast also appears after dismissal through the callback, so it can show
            // twice for one ad.
            showToast(getString(R.string.loading_questions_message));

            if (GoogleWalletMain.instance == null) return;
            // The next ad starts loading right after show; it is skipped if the screen has been
            // destroyed.
            GoogleWalletMain.instance.loadInterstitialAd();
        } else {
            if (GoogleWalletMain.instance == null) return;
            GoogleWalletMain.instance.loadInterstitialAd();
        }

    }

    /**
     * Writes one multi-line error log entry combining the caller's header and location with the
     * response code, label, explanation, Play debug message and a note.
     */
    void logBillingError(BillingResult billingResult, String tag, String errorHeader, String errorLocation, String message)
    {
        Log.e(tag, errorHeader +
                "\nError location: " + errorLocation +
                "\nError code: " + billingResult.getResponseCode() +
                "\nError Name : " + getBillingResponseName(billingResult) +
                "\nError Details : " + getBillingResponseDescription(billingResult) +
                "\nDebug Message: " + billingResult.getDebugMessage() +
                "\nDeveloper Note: " + message
        );
    }

    void reportBillingError(BillingResult billingResult, String errorHeader, String errorLocation, String message)
    {

        // Show the error details in the status text
        errorHeader += "\n\n";
        // Builds the red status text: the caller's header, a troubleshooting checklist, then code,
        // label, explanation, location and note; the debug message is appended only when it is not
        // empty.
        errorHeader += "Did you check the Internet connection ?\n\n" +
                "Did you sign in to the Play Store ?\n\n" +
                "Did you update the Play Store to latest version ?\n\n" +
                "Is your Play Store App alright and working ?\n\n" +
                "If not, Please do and try again.." +
                "\n\n" + "Error Code: " + billingResult.getResponseCode() + "\n" +
                "Error Name: " + getBillingResponseName(billingResult) + "\n" +
                "Error Explanation: " + getBillingResponseDescription(billingResult) + "\n" +
                "Error Location: " + errorLocation + "\n" +
                "Developer Note: " + message +
                (!billingResult.getDebugMessage().equals("") ? "\n" + "Debug Message: " + billingResult.getDebugMessage() : "");
        showMessage(errorHeader, Color.RED);

    }

    /**
     * Worked example: with seconds=30, a last show at 100000 ms and now at 120000 ms, the gap is
     * 20000 < 30000, so it returns true and leaves the time unchanged; at 131000 ms the gap of
     * 31000 passes, it returns false and records 131000.
     */
    boolean skipInterstitialWithinSeconds(int seconds) {
        Log.e("Ads:","skipInterstitialWithinSeconds()");
        // Skips the ad when the last one was less than the given seconds ago
        long now = System.currentTimeMillis();
        if ((now - lastInterstitialTime) >= (seconds * 1000)) {
            lastInterstitialTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Starts at 0, so the first check on each new instance always passes; the value is per
     * instance, not static, so it resets when the activity is recreated.
     */
    long lastInterstitialTime = 0;
}
