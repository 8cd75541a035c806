/*
 * Robolectric tests of the limits the other tests lean on. They cover skip clamping in browser and
 * reader, the interstitial cooldowns, the reader's saved place and the resume dialog's Clear, and
 * each branch of the two purchase callbacks. Each test resets, starts an unpaid browser and waits
 * a second for its timed startup work before acting. The purchase helpers come from RemoveAdsTest.
 */
package com.gallenex.malayalam.quran;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.FullScreenTestAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.gallenex.malayalam.quran.RemoveAdsTest.bought;
import static com.gallenex.malayalam.quran.RemoveAdsTest.licensed;
import static com.gallenex.malayalam.quran.RemoveAdsTest.result;
import static com.gallenex.malayalam.quran.RemoveAdsTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: clamps, cooldowns, the saved place, the purchase branches. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    QuranBrowser browser;

    @Before
    public void unpaid() {
        Screens.reset();
        browser = Screens.start(QuranBrowser.class);
        Screens.wait(1000);
    }

    @Test
    public void browserSkipClampsTo1To114AndIgnoresAnEmptyField() {
        // 0 clamps up to sura 1 and 200 down to sura 114.
        BrowserTest.skipTo(browser, "0");
        assertEquals("001", QuranBrowser.suraNumber);
        BrowserTest.skipTo(browser, "200");
        assertEquals("114", QuranBrowser.suraNumber);
        // The queue is cleared first so a leftover Intent from the earlier skips cannot stand in
        // for one from the empty field.
        shadowOf(browser).clearNextStartedActivities();
        BrowserTest.skipTo(browser, "");
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void readerSkipClampsToTheSuraAndIgnoresAnEmptyField() {
        // Setting the static fields by hand opens sura 2 without going through the browser.
        QuranBrowser.suraIndex = 1;
        QuranBrowser.suraNumber = "002";
        MainActivity reader = Screens.start(MainActivity.class);
        ListView ayas = reader.findViewById(R.id.listview);
        // 9999 clamps to the last aya: sura 2 has 286 rows, so the last one, 285, is on screen.
        BrowserTest.skipTo(reader, "9999");
        assertEquals(285, ayas.getAdapter().getCount() - 1);
        assertEquals(285, ayas.getLastVisiblePosition());
        // 0 clamps to the first aya, row 0.
        BrowserTest.skipTo(reader, "0");
        assertEquals(0, ayas.getFirstVisiblePosition());
        // After 40 puts row 39 on top, an empty entry moves nothing.
        BrowserTest.skipTo(reader, "40");
        BrowserTest.skipTo(reader, "");
        assertEquals(39, ayas.getFirstVisiblePosition());
    }

    @Test
    public void interstitialCooldowns() {
        // isWithinCooldown both tests and opens the window: the first call answers false and
        // records the time, the second answers true.
        assertFalse(browser.isWithinCooldown(1));
        assertTrue(browser.isWithinCooldown(1));
        // Moving lastInterstitialTime back 60000 ms, one minute, makes the window look expired.
        browser.lastInterstitialTime -= 60_000;
        assertFalse("a minute later", browser.isWithinCooldown(1));

        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // skipInterstitialWithinSeconds behaves the same way, and with 0 seconds the window has
        // already passed, so it answers false even right away.
        assertFalse(screen.skipInterstitialWithinSeconds(5));
        assertTrue(screen.skipInterstitialWithinSeconds(5));
        assertFalse(screen.skipInterstitialWithinSeconds(0));
    }

    @Test
    public void theReaderSavesItsPlaceAndTheResumeDialogClearsIt() {
        // Index 2 with "003" opens sura 3, and row 12 is put at the top.
        QuranBrowser.suraIndex = 2;
        QuranBrowser.suraNumber = "003";
        MainActivity reader = Screens.start(MainActivity.class);
        ((ListView) reader.findViewById(R.id.listview)).setSelection(12);
        Screens.wait(600);
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit dialog's rating_btn saves the place and finishes the reader.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rating_btn).performClick();
        Screens.settle();
        assertTrue(reader.isFinishing());
        SharedPreferences saved = Screens.app().getSharedPreferences(Screens.prefsName, Context.MODE_PRIVATE);
        // The place is stored as the sura index and the top row; the -1 defaults show the keys
        // were written.
        assertEquals(2, saved.getInt("com.gallenex.malayalam.quranlast_sura", -1));
        assertEquals(12, saved.getInt("com.gallenex.malayalam.quranlast_aya", -1));

        shadowOf(browser).clickMenuItem(R.id.action_resume);
        Dialog offer = ShadowDialog.getLatestDialog();
        // No thanks only closes the offer, and a second Resume shows it again.
        offer.getWindow().findViewById(R.id.no_thanks).performClick();
        assertFalse(offer.isShowing());
        shadowOf(browser).clickMenuItem(R.id.action_resume);
        offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Clear writes -1 to both keys; reading with default 0 proves a stored -1 rather than a
        // removed key.
        offer.getWindow().findViewById(R.id.clear).performClick();
        Screens.settle();
        assertEquals(-1, saved.getInt("com.gallenex.malayalam.quranlast_sura", 0));
        assertEquals(-1, saved.getInt("com.gallenex.malayalam.quranlast_aya", 0));
    }

    @Test
    public void purchaseUpdateBranches() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        View buy = screen.findViewById(R.id.buyRemoveAds);
        // UNSPECIFIED_STATE is neither bought nor pending, so the buy button stays and no licence
        // is stored.
        screen.onPurchasesUpdated(result(BillingResponseCode.OK), bought(Purchase.PurchaseState.UNSPECIFIED_STATE));
        Screens.settle();
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertFalse(licensed());

        // An empty list leaves the button showing too.
        screen.onPurchasesUpdated(result(BillingResponseCode.OK), new ArrayList<Purchase>());
        Screens.settle();
        assertEquals(View.VISIBLE, buy.getVisibility());

        // OK with a null list is its own branch, reported with a developer note.
        screen.onPurchasesUpdated(result(BillingResponseCode.OK), null);
        Screens.settle();
        assertTrue(status(screen).getText().toString().contains("Developer Note: Response OK but the list is NULL."));

        // An error code names the error in the status text.
        screen.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        Screens.settle();
        assertTrue(status(screen).getText().toString().contains("Error Name: Item already owned\n"));
    }

    @Test
    public void purchaseQueryBranches() {
        GoogleWalletMain screen = Screens.start(GoogleWalletMain.class);
        // For the query callback, a pending purchase colours the status 0xFFF1B04C and stores no
        // licence.
        screen.onQueryPurchasesResponse(result(BillingResponseCode.OK), bought(Purchase.PurchaseState.PENDING));
        Screens.settle();
        assertEquals(0xFFF1B04C, status(screen).getCurrentTextColor());
        assertFalse(licensed());

        // An unknown state hides the status text.
        screen.onQueryPurchasesResponse(result(BillingResponseCode.OK), bought(Purchase.PurchaseState.UNSPECIFIED_STATE));
        Screens.settle();
        assertEquals(View.GONE, status(screen).getVisibility());

        // The query callback shares the null-list note and the error naming of the purchase
        // callback.
        screen.onQueryPurchasesResponse(result(BillingResponseCode.OK), null);
        Screens.settle();
        assertTrue(status(screen).getText().toString().contains("Developer Note: Response OK but the list is NULL."));

        screen.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_UNAVAILABLE), null);
        Screens.settle();
        assertTrue(status(screen).getText().toString().contains("Error Name: Service unavailable\n"));
    }

    @Test
    public void noAdsLoadOnceAPurchaseIsRecorded() {
        // Records a licence through a held purchase first.
        BillingClient.purchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, "token"));
        Screens.start(GoogleWalletMain.class);
        assertTrue(licensed());
        // Clearing licenseLoaded makes the next screens load the flag again from preferences, and
        // zeroing the counter makes any later interstitial show up.
        GoogleWalletMain.licenseLoaded = false;
        FullScreenTestAd.shown = 0;
        QuranBrowser later = Screens.start(QuranBrowser.class);
        // Paid, the new browser hides its banner, and its exit dialog hides the native ad.
        assertEquals(View.GONE, later.findViewById(R.id.adMobView).getVisibility());
        later.onBackPressed();
        Screens.settle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.getWindow().findViewById(R.id.nativeAdView).getVisibility());
        exit.getWindow().findViewById(R.id.not_now).performClick();
        // Neither Not now nor Back on the purchase screen shows an interstitial once the licence
        // is stored.
        Screens.start(GoogleWalletMain.class).onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, FullScreenTestAd.shown);
    }
}
