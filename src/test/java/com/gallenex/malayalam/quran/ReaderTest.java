/*
 * Robolectric tests of MainActivity, the aya reader. Each test opens sura 2 the way a user gets
 * there: a browser start, a wait, then a tap on the second row before the reader starts. The tests
 * check the action bar header, the aya list and skipping to an aya. They also cover settings
 * reaching an open reader, the exit dialog and its third button, keeping the top aya across
 * recreation, the landscape colours, and the menu and banner.
 */
package com.gallenex.malayalam.quran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenTestAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's jobs: the browser opens sura 2 (index 1), as a tap on its row does. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    QuranBrowser browser;
    MainActivity reader;
    ListView ayas;

    @Before
    public void openSuraTwo() {
        Screens.reset();
        browser = Screens.start(QuranBrowser.class);
        // Waiting first lets the browser's timed callbacks run before the tap, so they do not fire
        // while the reader is under test.
        Screens.wait(1000);
        ListView suras = browser.findViewById(R.id.sura_list);
        // Tapping row 1 sets the static sura fields to index 1 and "002", which the reader started
        // next loads.
        suras.performItemClick(suras.getChildAt(1), 1, 1);
        reader = Screens.start(MainActivity.class);
        ayas = reader.findViewById(R.id.listview);
    }

    /**
     * The header texts live in the action bar's custom view, not in the activity layout.
     */
    String header(int id) {
        return ((TextView) reader.getActionBar().getCustomView().findViewById(id)).getText().toString();
    }

    void scrollTo(int position) {
        ayas.setSelection(position);
        // The wait lets the list finish its move and any timed work that follows a scroll.
        Screens.wait(600);
    }

    @Test
    public void readASura() {
        // The name and count texts end with the sura number 2 and its 286 ayas, and the title is
        // the meaning at index 1.
        assertEquals("\u0d05\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d3e\u0d2f\u0d02 2", header(R.id.sura_name));
        assertEquals("\u0d35\u0d1a\u0d28\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d 286", header(R.id.verse_count));
        assertEquals(QuranBrowser.suraMeanings[1], header(R.id.title_text));
        // One row per aya of sura 2, which is 286, matching FontHelper.ayaCounts[1].
        assertEquals(286, ayas.getAdapter().getCount());
        View first = ayas.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.aya_info)).getText().toString());
        // The Arabic cell starts with the expected two characters, and the translation cell is not
        // empty.
        assertTrue(((TextView) first.findViewById(R.id.aya_text)).getText().toString().startsWith("\u0627\u0644"));
        assertTrue(((TextView) first.findViewById(R.id.aya_translation)).getText().length() > 0);
    }

    @Test
    public void skipToAnAya() {
        BrowserTest.skipTo(reader, "255");
        Screens.wait(100);
        // Rows count from 0 while ayas count from 1, so aya 255 lands at position 254.
        assertEquals(254, ayas.getFirstVisiblePosition());
    }

    @Test
    public void settingsReachTheOpenReader() {
        scrollTo(20);
        ListAdapter before = ayas.getAdapter();
        shadowOf(reader).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(reader).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Clicks the first settings row, the skip-restore checkbox, on the real settings screen.
        SettingsActivity screen = Screens.start(SettingsActivity.class);
        Screens.wait(600);
        ListView items = screen.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        // The change reaches the open reader through a preference listener: skipRestore turns true
        // and the list gets a new adapter.
        assertTrue(MainActivity.skipRestore);
        Screens.wait(600);
        assertNotSame("the reader reloaded", before, ayas.getAdapter());
        // The reload still keeps row 20 at the top.
        assertEquals(20, ayas.getFirstVisiblePosition());
    }

    @Test
    public void leaveTheReader() {
        // Back on the reader also opens an exit dialog with the native ad.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Test ad", Screens.text(exit, R.id.ad_headline));
        TextView save = exit.getWindow().findViewById(R.id.rating_btn);
        // The width needed is the measured text plus the total left and right padding; a narrower
        // button would cut its word.
        float needed = save.getPaint().measureText(save.getText().toString()) + save.getTotalPaddingLeft() + save.getTotalPaddingRight();
        assertTrue("the third button shows its word whole", save.getWidth() >= needed);
        exit.getWindow().findViewById(R.id.not_now).performClick();
        assertFalse(exit.isShowing());
        assertFalse(reader.isFinishing());

        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exit finishes the reader. The one interstitial counted is the browser's, which had the
        // exit dialog shown from it.
        exit.getWindow().findViewById(R.id.exit).performClick();
        assertTrue(reader.isFinishing());
        assertEquals("the browser offers an interstitial", 1, FullScreenTestAd.shown);
    }

    @Test
    public void turningKeepsTheTopAya() {
        // Builds a reader through a controller so it can be recreated the way a rotation recreates
        // it.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.wait(600);
        ((ListView) turned.get().findViewById(R.id.listview)).setSelection(30);
        Screens.wait(100);
        turned.recreate();
        Screens.wait(600);
        // After recreation, row 30 is back at the top, so the top aya survives the configuration
        // change.
        assertEquals(30, ((ListView) turned.get().findViewById(R.id.listview)).getFirstVisiblePosition());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeDrawsTheNumbersWhiteOnDark() {
        // The land qualifier loads the landscape layout, whose root tag sets
        // FontHelper.orientation.
        assertEquals("Landscape", FontHelper.orientation);
        TextView number = ayas.getChildAt(0).findViewById(R.id.aya_info);
        // Draws the number once before the paint colour is read.
        number.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.WHITE, number.getPaint().getColor());
        // The background's luminance must be below 0.2, that is, dark, so the white number stands
        // out.
        assertTrue(Color.luminance(((ColorDrawable) number.getBackground()).getColor()) < 0.2);
    }

    @Test
    public void aboutShareAndAds() {
        shadowOf(reader).clickMenuItem(R.id.action_about);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(reader).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(reader).getNextStartedActivity().getAction());
        assertEquals("Test ad", ((AdView) reader.findViewById(R.id.adMobView)).getText().toString());
    }
}
