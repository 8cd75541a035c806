/*
 * Robolectric tests drive the launcher QuranBrowser the way a user would. They cover scrolling the
 * sura list, opening a sura, skipping by number, resuming a saved place, the menu items, the exit
 * dialog and the ad rules. Each test resets, starts a fresh browser, then checks the started
 * Intent, the static QuranBrowser fields, dialogs, toasts or the FullScreenTestAd.shown counter.
 * skipTo is static and takes any activity, so ReaderTest and RulesTest reuse it on the reader too.
 */
package com.gallenex.malayalam.quran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenTestAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sura browser's jobs, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    QuranBrowser browser;

    @Before
    public void startBrowser() {
        // The reset runs before the browser is built, so static fields asserted below, such as
        // suraNumber and the shown counter, start afresh for each test.
        Screens.reset();
        browser = Screens.start(QuranBrowser.class);
    }

    Intent nextStarted() {
        // Robolectric removes the Intent it returns from the queue, so each call yields the next
        // started activity, or null when none is left.
        return shadowOf(browser).getNextStartedActivity();
    }

    /** Types into the skip dialog of the menu item "Skip to" and presses Skip. */
    static void skipTo(android.app.Activity activity, String number) {
        // Goes through the real menu item, text field and positive button, so the whole skip path
        // runs. The settle afterwards lets work posted by the handler finish before the caller
        // asserts.
        shadowOf(activity).clickMenuItem(R.id.action_skip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.textbox)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void browseTheSuras() {
        ListView list = browser.findViewById(R.id.sura_list);
        // One row per sura: 114 rows, as many as FontHelper.ayaCounts has entries.
        assertEquals(114, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        TextView number = first.findViewById(R.id.aya_info);
        assertEquals("1", number.getText().toString());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        number.draw(canvas);
        // The number's glyphs, a text height above the baseline, lie inside the view
        float baseline = shadowOf(canvas).getDrawnTextEvent(0).y;
        assertTrue(baseline >= number.getTextSize() && baseline <= number.getHeight());
        assertNotNull(((ImageView) first.findViewById(R.id.sura_name_image)).getDrawable());
        // Selecting row 113, the last one, scrolls to the end, so after the settle the last child
        // on screen must be sura 114.
        list.setSelection(113);
        Screens.settle();
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("114", ((TextView) last.findViewById(R.id.aya_info)).getText().toString());
    }

    @Test
    public void openASura() {
        ListView list = browser.findViewById(R.id.sura_list);
        // Position 3 is the fourth row: it stores index 3 and the padded number "004" in
        // QuranBrowser's static fields and starts MainActivity.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("004", QuranBrowser.suraNumber);
        assertEquals(3, QuranBrowser.suraIndex);
    }

    @Test
    public void skipToASura() {
        // The typed 5 is padded to three digits, giving "005".
        skipTo(browser, "5");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("005", QuranBrowser.suraNumber);
    }

    @Test
    public void resumeReadingOffersTheSavedPlace() {
        // Puts a saved place straight into the preferences: sura index 1 and aya row 40. commit
        // writes synchronously, so the values are there before the browser looks for them.
        Screens.app().getSharedPreferences(Screens.prefsName, Context.MODE_PRIVATE).edit()
                .putInt("com.gallenex.malayalam.quranlast_sura", 1)
                .putInt("com.gallenex.malayalam.quranlast_aya", 40).commit();
        // The wait lets the browser's timed resume check run; finding a saved place, it shows the
        // offer dialog.
        Screens.wait(1000);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getWindow().findViewById(R.id.resume).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Resume opens the saved index 1 as sura "002".
        assertEquals("002", QuranBrowser.suraNumber);

        // A reader started next restores the saved row, putting position 40 at the top of its
        // list.
        MainActivity reader = Screens.start(MainActivity.class);
        Screens.wait(1000);
        ListView ayas = reader.findViewById(R.id.listview);
        assertEquals(40, ayas.getFirstVisiblePosition());
    }

    @Test
    public void resumeWithNothingSavedSaysSo() {
        // With nothing saved, the timed check only toasts. Resetting the toasts before the menu
        // item proves the second toast comes from Resume itself.
        Screens.wait(1000);
        assertEquals("No saved position available!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(browser).clickMenuItem(R.id.action_resume);
        assertEquals("No saved position available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutDialog() {
        shadowOf(browser).clickMenuItem(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("Malayalam Quran", shadowOf(about).getTitle().toString());
    }

    @Test
    public void shareTheApp() {
        shadowOf(browser).clickMenuItem(R.id.action_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app's store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.gallenex.malayalam.quran"));
    }

    @Test
    public void privacyPolicy() {
        shadowOf(browser).clickMenuItem(R.id.action_privacy);
        Intent privacy = nextStarted();
        assertEquals(PrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        // Starts the policy screen itself, then reaches its TextView through the content frame and
        // its ScrollView child.
        PrivacyPolicy screen = Screens.start(PrivacyPolicy.class);
        android.widget.ScrollView page = (android.widget.ScrollView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("reading position"));
    }

    @Test
    public void removeAdsOpensThePurchaseScreen() {
        shadowOf(browser).clickMenuItem(R.id.action_remove_ads);
        assertEquals(GoogleWalletMain.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leaveTheBrowser() {
        // Back does not finish at once: it opens an exit dialog holding a native test ad.
        browser.onBackPressed();
        Screens.settle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.VISIBLE, exit.getWindow().findViewById(R.id.nativeAdView).getVisibility());
        assertEquals("Test ad", Screens.text(exit, R.id.ad_headline));

        // Not now shows one interstitial, closes the dialog and keeps the browser running.
        exit.getWindow().findViewById(R.id.not_now).performClick();
        assertEquals(1, FullScreenTestAd.shown);
        assertFalse(exit.isShowing());
        assertFalse(browser.isFinishing());
        Screens.settle();
        // A second Not now moments later shows no further interstitial, because the counter stays
        // at 1 within the minute.
        browser.onBackPressed();
        exit.getWindow().findViewById(R.id.not_now).performClick();
        assertEquals("at most one interstitial a minute", 1, FullScreenTestAd.shown);

        browser.onBackPressed();
        // Exit, unlike Not now, finishes the browser.
        exit.getWindow().findViewById(R.id.exit).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void adsShowWhileUnpaid() {
        // Unpaid, the banner is visible and filled with the test ad.
        AdView banner = browser.findViewById(R.id.adMobView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Test ad", banner.getText().toString());
        // The first start records the first-start flag in MainApplication.isAppOpenAdFlagSet and
        // shows no app-open ad.
        assertEquals("no app-open ad at the very first start", 0, FullScreenTestAd.shown);

        // A second browser start finds that flag set and shows the app-open ad once.
        Screens.start(QuranBrowser.class);
        assertEquals("the app-open ad at the next start", 1, FullScreenTestAd.shown);
    }
}
