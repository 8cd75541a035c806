/*
 * Robolectric tests of GoogleWalletMain, the remove-ads purchase screen, run against a
 * BillingClient whose static purchases list and serviceConnected flag the tests set. Each test
 * resets and starts an unpaid browser. It then opens the screen or calls its billing callbacks
 * directly with built results. It checks the buy button, the status text and colour, the licence
 * flag in preferences, dialogs and the interstitial counter. The helpers are static so RulesTest
 * can import them.
 */
package com.gallenex.malayalam.quran;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.FullScreenTestAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The remove-ads screen's jobs, opened from the browser's menu. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    QuranBrowser browser;

    @Before
    public void unpaid() {
        Screens.reset();
        browser = Screens.start(QuranBrowser.class);
    }

    static BillingResult result(int code) {
        // A result carrying only the response code, which is all the screen's branches read here.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    static List<Purchase> bought(int state) {
        // A one-item purchase list in the given state with a fixed token.
        return Collections.singletonList(new Purchase(state, "token"));
    }

    static TextView status(GoogleWalletMain screen) {
        return screen.findViewById(R.id.statusText);
    }

    static boolean licensed() {
        // Reads the licence flag the screen writes to its own preference file; false when it was
        // never written.
        return Screens.app().getSharedPreferences("ns.licensed.pref", Context.MODE_PRIVATE).getBoolean("ns.licensed.key", false);
    }

    @Test
    public void openWithNothingBoughtShowsTheBuyButton() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // With nothing bought, the buy button shows and the status text stays gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buyRemoveAds).getVisibility());
        assertEquals(View.GONE, status(screen).getVisibility());
    }

    @Test
    public void openAfterAPurchaseThanksAndRecordsIt() {
        // A purchase already held when the screen opens is thanked, stored as the licence,
        // acknowledged, and followed by a dialog.
        BillingClient.purchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, "token"));
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        assertTrue(status(screen).getText().toString().startsWith("Thank you..."));
        assertTrue(licensed());
        assertTrue(BillingClient.purchases.get(0).isAcknowledged());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyingEndsUnpaidWithTheErrorNamed() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // With this BillingClient, buying ends in the billing-unavailable error: red status, the
        // error's name and explanation, and no licence.
        screen.findViewById(R.id.buyRemoveAds).performClick();
        Screens.settle();
        assertEquals(Color.RED, status(screen).getCurrentTextColor());
        assertTrue(status(screen).getText().toString().contains("Error Name: Billing unavailable\n"
                + "Error Explanation: Billing API version is not supported for the type requested."));
        assertFalse(licensed());
    }

    @Test
    public void aCompletedPurchaseRestartsTheBrowserWithoutAds() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // Calls the purchase callback directly with a completed purchase, as the store would after
        // buying.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), bought(Purchase.PurchaseState.PURCHASED));
        Screens.settle();
        assertTrue(status(screen).getText().toString().startsWith("Thank you for purchasing"));
        assertTrue(licensed());
        Dialog restart = ShadowDialog.getLatestDialog();
        // The restart dialog's OK finishes the screen and brings up a new browser instance whose
        // banner is gone.
        restart.getWindow().findViewById(R.id.ok).performClick();
        Screens.settle();
        assertTrue(screen.isFinishing());
        assertNotSame(browser, QuranBrowser.instance);
        assertEquals(View.GONE, QuranBrowser.instance.findViewById(R.id.adMobView).getVisibility());
    }

    @Test
    public void pendingAndCancelledPurchasesSaySo() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // A pending purchase is reported but not licensed until it completes.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), bought(Purchase.PurchaseState.PENDING));
        Screens.settle();
        assertTrue(status(screen).getText().toString().startsWith("Purchase pending..!"));
        assertFalse(licensed());

        // A user cancel with a null list shows the reason in red.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        Screens.settle();
        assertEquals(Color.RED, status(screen).getCurrentTextColor());
        assertTrue(status(screen).getText().toString().endsWith("Reason: User cancelled."));
    }

    @Test
    public void aLostConnectionIsRetried() {
        // With the service down, the screen toasts and hides the buy button while it retries.
        BillingClient.serviceConnected = false;
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        assertEquals("Couldn't connect.. retrying..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.buyRemoveAds).getVisibility());
        BillingClient.serviceConnected = true;
        // The button is still hidden at 1400 ms and visible by 1500 ms, so the retry that
        // reconnects lands in that window.
        Screens.wait(1400);
        assertEquals(View.GONE, screen.findViewById(R.id.buyRemoveAds).getVisibility());
        Screens.wait(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buyRemoveAds).getVisibility());
    }

    @Test
    public void leavingOffersAnInterstitial() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // Back shows one interstitial and finishes the screen without an exit dialog.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, FullScreenTestAd.shown);
        assertTrue(screen.isFinishing());
    }
}
