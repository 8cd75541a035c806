/*
 * Shows a scrollable list of 114 rows, each with a number and an image, and opens MainActivity at
 * the row tapped, at a number typed into a dialog, or at a saved reading position. The chosen
 * position reaches MainActivity through the public static fields suraIndex and suraNumber, and
 * resume choices through MainActivity.firstResume. The saved position comes from a private
 * preferences file. Each onResume schedules offerResume one second later, and it offers the saved
 * position unless the system restored the activity's state. Banner, interstitial and native ads
 * load only after a background check in loadBannerAdAsync passes, and app-open ads are requested
 * from onCreate. The first native ad fills the exit dialog opened by the back button, and
 * onDestroy releases the ads, the dialogs and the static instance reference.
 */
package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Much of the state is static, so it outlives a single activity object and other classes can read
 * and write it directly.
 */
public class QuranBrowser extends Activity
{
	/**
	 * Formatted form of the chosen position, produced by FontHelper.formatSuraNumber from
	 * suraIndex + 1. Every path that starts MainActivity sets it together with suraIndex.
	 */
	public static String suraNumber = "001";
	/**
	 * The single loaded interstitial, shared statically. The load callback sets it, a failed load
	 * clears it, and it is cleared again as soon as the ad shows, so each loaded ad is shown once.
	 */
	private static InterstitialAd interstitialAd;
	/**
	 * Saved position read by loadSavedPosition. The value -1 means nothing is saved, and it is the
	 * same value clearSavedPosition writes.
	 */
	public static int lastAya = -1;
	/**
	 * Zero-based saved index. Only this field decides whether offerResume shows the resume dialog.
	 */
	public static int lastSura = -1;
	/**
	 * Zero-based index of the chosen row, so position 0 pairs with formatSuraNumber(1).
	 */
	public static int suraIndex;
	/**
	 * Set by onRestoreInstanceState so that offerResume stays silent after the system recreates
	 * the activity. Reset in onDestroy and by the Resume menu item.
	 */
	public static boolean restored;
	/**
	 * Default preferences, assigned once by initPreferences. The null check there makes later
	 * calls do nothing.
	 */
	public static SharedPreferences defaultPrefs;
	/**
	 * Held in a static field because SharedPreferences keeps only weak references to registered
	 * listeners. Without this strong reference the listener could be collected and stop firing.
	 */
	public static SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	/**
	 * True from onResume until onStop.
	 */
	public static boolean resumed;
	/**
	 * The live activity, set in onCreate and cleared in onDestroy. Null checks against it stop
	 * toasts, UI-thread posts and ad loads once the activity is gone.
	 */
	public static QuranBrowser instance;
	/**
	 * Static text array in the same position order as suraNames and suraNameIds.
	 */
	public static String[] suraMeanings = {"\u0d2a\u0d4d\u0d30\u0d3e\u0d30\u0d02\u0d2d\u0d02", "\u0d2a\u0d36\u0d41",
            "\u0d07\u0d02\u0d31\u0d3e\u0d28\u0d4d\u200d \u0d15\u0d41\u0d1f\u0d41\u0d02\u0d2c\u0d02",
            "\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40\u0d15\u0d33\u0d4d\u200d",
            "\u0d2d\u0d15\u0d4d\u0d37\u0d23\u0d24\u0d4d\u0d24\u0d33\u0d3f\u0d15",
            "\u0d15\u0d3e\u0d32\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d09\u0d28\u0d4d\u0d28\u0d24\u0d38\u0d4d\u0d25\u0d32\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d2f\u0d41\u0d26\u0d4d\u0d27\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d47\u0d1f\u0d3f\u0d2f \u0d38\u0d4d\u0d35\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d33\u0d4d\u200d",
            "\u0d2a\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d24\u0d3e\u0d2a\u0d02",
            "\u0d2f\u0d42\u0d28\u0d41\u0d38\u0d4d", "\u0d39\u0d42\u0d26\u0d4d", "\u0d2f\u0d42\u0d38\u0d41\u0d2b\u0d4d",
            "\u0d07\u0d1f\u0d3f\u0d28\u0d3e\u0d26\u0d02", "\u0d07\u0d2c\u0d4d\u200d\u0d31\u0d3e\u0d39\u0d40\u0d02",
            "\u0d39\u0d3f\u0d1c\u0d4d\u200d\u0d31\u0d4d", "\u0d24\u0d47\u0d28\u0d40\u0d1a\u0d4d\u0d1a",
            "\u0d28\u0d3f\u0d36\u0d3e\u0d2f\u0d3e\u0d24\u0d4d\u0d30", "\u0d17\u0d41\u0d39",
            "\u0d2e\u0d30\u0d4d\u200d\u0d2f\u0d02", "\u0d24\u0d4d\u0d35\u0d3e\u0d39\u0d3e",
            "\u0d2a\u0d4d\u0d30\u0d35\u0d3e\u0d1a\u0d15\u0d28\u0d4d\u200d\u0d2e\u0d3e\u0d30\u0d4d\u200d",
            "\u0d24\u0d40\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d25\u0d3e\u0d1f\u0d28\u0d02",
            "\u0d38\u0d24\u0d4d\u0d2f\u0d35\u0d3f\u0d36\u0d4d\u0d35\u0d3e\u0d38\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d2a\u0d4d\u0d30\u0d15\u0d3e\u0d36\u0d02",
            "\u0d38\u0d24\u0d4d\u0d2f\u0d3e\u0d38\u0d24\u0d4d\u0d2f \u0d35\u0d3f\u0d35\u0d47\u0d1a\u0d28\u0d02",
            "\u0d15\u0d35\u0d3f\u0d15\u0d33\u0d4d\u200d", "\u0d09\u0d31\u0d41\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d15\u0d25\u0d3e\u0d15\u0d25\u0d28\u0d02", "\u0d0e\u0d1f\u0d4d\u0d1f\u0d41\u0d15\u0d3e\u0d32\u0d3f",
            "\u0d31\u0d4b\u0d2e\u0d3e\u0d15\u0d4d\u0d15\u0d3e\u0d30\u0d4d\u200d",
            "\u0d32\u0d41\u0d16\u0d4d\u0d2e\u0d3e\u0d28\u0d4d\u200d", "\u0d38\u0d1c\u0d26",
            "\u0d38\u0d02\u0d18\u0d1f\u0d3f\u0d24 \u0d15\u0d15\u0d4d\u0d37\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d38\u0d2c\u0d05\u0d4d \u0d30\u0d3e\u0d1c\u0d4d\u0d2f\u0d02",
            "\u0d38\u0d4d\u0d30\u0d37\u0d4d\u0d1f\u0d3e\u0d35\u0d4d", "\u0d2f\u0d3e\u0d38\u0d40\u0d28\u0d4d\u200d",
            "\u0d05\u0d23\u0d3f\u0d28\u0d3f\u0d30\u0d28\u0d4d\u0d28\u0d35",
            "\u0d05\u0d31\u0d2c\u0d3f\u0d2f\u0d3f\u0d32\u0d46 \u0d12\u0d30\u0d41 \u0d05\u0d15\u0d4d\u0d37\u0d30\u0d02",
            "\u0d15\u0d42\u0d1f\u0d4d\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d35\u0d3f\u0d36\u0d4d\u0d35\u0d3e\u0d38\u0d3f",
            "\u0d2b\u0d41\u0d38\u0d4d\u0d35\u0d3f\u0d32\u0d24\u0d4d",
            "\u0d15\u0d42\u0d1f\u0d3f\u0d2f\u0d3e\u0d32\u0d4b\u0d1a\u0d28",
            "\u0d38\u0d41\u0d35\u0d30\u0d4d\u200d\u0d23\u0d4d\u0d23\u0d3e\u0d32\u0d19\u0d4d\u0d15\u0d3e\u0d30\u0d02",
            "\u0d2a\u0d41\u0d15",
            "\u0d2e\u0d41\u0d1f\u0d4d\u0d1f\u0d41\u0d15\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d28\u0d4d\u0d28\u0d35",
            "\u0d05\u0d39\u0d4d\u0d16\u0d3e\u0d2b\u0d4d", "\u0d2e\u0d41\u0d39\u0d2e\u0d4d\u0d2e\u0d26\u0d4d",
            "\u0d35\u0d3f\u0d1c\u0d2f\u0d02", "\u0d05\u0d31\u0d15\u0d33\u0d4d\u200d", "\u0d16\u0d3e\u0d2b\u0d4d",
            "\u0d35\u0d3f\u0d24\u0d31\u0d41\u0d28\u0d4d\u0d28\u0d35",
            "\u0d2a\u0d30\u0d4d\u200d\u0d35\u0d4d\u0d35\u0d24\u0d02",
            "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02",
            "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",
            "\u0d2a\u0d30\u0d2e\u0d15\u0d3e\u0d30\u0d41\u0d23\u0d3f\u0d15\u0d28\u0d4d\u200d",
            "\u0d38\u0d02\u0d2d\u0d35\u0d02", "\u0d07\u0d30\u0d41\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d24\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d35\u0d33\u0d4d\u200d",
            "\u0d24\u0d41\u0d30\u0d24\u0d4d\u0d24\u0d3f\u0d2f\u0d4b\u0d1f\u0d3f\u0d15\u0d4d\u0d15\u0d32\u0d4d\u200d",
            "\u0d2a\u0d30\u0d40\u0d15\u0d4d\u0d37\u0d3f\u0d15\u0d4d\u0d15\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d47\u0d23\u0d4d\u0d1f\u0d35\u0d33\u0d4d\u200d",
            "\u0d05\u0d23\u0d3f", "\u0d1c\u0d41\u0d2e\u0d41\u0d05",
            "\u0d15\u0d2a\u0d1f\u0d35\u0d3f\u0d36\u0d4d\u0d35\u0d3e\u0d38\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d28\u0d37\u0d4d\u0d1f\u0d02 \u0d35\u0d46\u0d33\u0d3f\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d32\u0d4d\u200d",
            "\u0d35\u0d3f\u0d35\u0d3e\u0d39\u0d2e\u0d4b\u0d1a\u0d28\u0d02",
            "\u0d28\u0d3f\u0d37\u0d3f\u0d26\u0d4d\u0d27\u0d2e\u0d3e\u0d15\u0d4d\u0d15\u0d32\u0d4d\u200d",
            "\u0d06\u0d27\u0d3f\u0d2a\u0d24\u0d4d\u0d2f\u0d02", "\u0d2a\u0d47\u0d28",
            "\u0d2f\u0d3e\u0d25\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d25 \u0d38\u0d02\u0d2d\u0d35\u0d02",
            "\u0d15\u0d2f\u0d31\u0d41\u0d28\u0d4d\u0d28 \u0d35\u0d34\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d28\u0d42\u0d39\u0d4d", "\u0d1c\u0d3f\u0d28\u0d4d\u0d28\u0d4d",
            "\u0d35\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d24\u0d4d\u0d24\u0d3e\u0d32\u0d4d\u200d \u0d2e\u0d42\u0d1f\u0d3f\u0d2f\u0d35\u0d28\u0d4d\u200d",
            "\u0d2a\u0d41\u0d24\u0d1a\u0d4d\u0d1a\u0d41\u0d2e\u0d42\u0d1f\u0d3f\u0d2f\u0d35\u0d28\u0d4d\u200d",
            "\u0d09\u0d2f\u0d3f\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d46\u0d34\u0d41\u0d28\u0d4d\u0d28\u0d47\u0d32\u0d4d\u200d\u0d2a\u0d4d",
            "\u0d2e\u0d28\u0d41\u0d37\u0d4d\u0d2f\u0d28\u0d4d\u200d",
            "\u0d05\u0d2f\u0d15\u0d4d\u0d15\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d41\u0d28\u0d4d\u0d28\u0d35",
            "\u0d35\u0d43\u0d24\u0d4d\u0d24\u0d3e\u0d28\u0d4d\u0d24\u0d02",
            "\u0d0a\u0d30\u0d3f\u0d2f\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d35",
            "\u0d2e\u0d41\u0d16\u0d02 \u0d1a\u0d41\u0d33\u0d3f\u0d1a\u0d4d\u0d1a\u0d41",
            "\u0d1a\u0d41\u0d31\u0d4d\u0d31\u0d3f\u0d2a\u0d4d\u0d2a\u0d4a\u0d24\u0d3f\u0d2f\u0d32\u0d4d\u200d",
            "\u0d2a\u0d4a\u0d1f\u0d4d\u0d1f\u0d3f\u0d15\u0d4d\u0d15\u0d40\u0d31\u0d32\u0d4d\u200d",
            "\u0d05\u0d33\u0d35\u0d3f\u0d32\u0d4d\u200d \u0d15\u0d2e\u0d4d\u0d2e\u0d3f\u0d35\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d28\u0d4d\u0d28\u0d35\u0d30\u0d4d\u200d",
            "\u0d2a\u0d4a\u0d1f\u0d4d\u0d1f\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d33\u0d30\u0d32\u0d4d\u200d",
            "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2e\u0d23\u0d4d\u0d21\u0d32\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f\u0d2f\u0d3f\u0d32\u0d4d\u200d \u0d35\u0d30\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d4d",
            "\u0d05\u0d24\u0d4d\u0d2f\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d28\u0d4d\u200d",
            "\u0d2e\u0d42\u0d1f\u0d41\u0d28\u0d4d\u0d28 \u0d38\u0d02\u0d2d\u0d35\u0d02",
            "\u0d2a\u0d4d\u0d30\u0d2d\u0d3e\u0d24\u0d02", "\u0d30\u0d3e\u0d1c\u0d4d\u0d2f\u0d02",
            "\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d", "\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f",
            "\u0d2a\u0d42\u0d30\u0d4d\u200d\u0d35\u0d3e\u0d39\u0d4d\u0d28\u0d02",
            "\u0d35\u0d3f\u0d36\u0d3e\u0d32\u0d2e\u0d3e\u0d15\u0d4d\u0d15\u0d32\u0d4d\u200d",
            "\u0d05\u0d24\u0d4d\u0d24\u0d3f\u0d2a\u0d4d\u0d2a\u0d34\u0d02", "\u0d2d\u0d4d\u0d30\u0d42\u0d23\u0d02",
            "\u0d28\u0d3f\u0d30\u0d4d\u200d\u0d23\u0d2f\u0d02",
            "\u0d35\u0d4d\u0d2f\u0d15\u0d4d\u0d24\u0d2e\u0d3e\u0d2f \u0d24\u0d46\u0d33\u0d3f\u0d35\u0d4d",
            "\u0d2a\u0d4d\u0d30\u0d15\u0d2e\u0d4d\u0d2a\u0d28\u0d02", "\u0d13\u0d1f\u0d41\u0d28\u0d4d\u0d28\u0d35",
            "\u0d2d\u0d2f\u0d19\u0d4d\u0d15\u0d30 \u0d38\u0d02\u0d2d\u0d35\u0d02",
            "\u0d2a\u0d46\u0d30\u0d41\u0d2e \u0d28\u0d1f\u0d3f\u0d15\u0d4d\u0d15\u0d32\u0d4d\u200d",
            "\u0d15\u0d3e\u0d32\u0d02",
            "\u0d15\u0d41\u0d24\u0d4d\u0d24\u0d3f\u0d2a\u0d4d\u0d2a\u0d31\u0d2f\u0d41\u0d28\u0d4d\u0d28\u0d35\u0d30\u0d4d\u200d",
            "\u0d06\u0d28", "\u0d16\u0d41\u0d31\u0d48\u0d36\u0d3f \u0d17\u0d4b\u0d24\u0d4d\u0d30\u0d02",
            "\u0d2a\u0d30\u0d4b\u0d2a\u0d15\u0d3e\u0d30 \u0d35\u0d38\u0d4d\u0d24\u0d41\u0d15\u0d4d\u0d15\u0d33\u0d4d\u200d",
            "\u0d27\u0d3e\u0d30\u0d3e\u0d33\u0d02",
            "\u0d38\u0d24\u0d4d\u0d2f\u0d28\u0d3f\u0d37\u0d47\u0d27\u0d3f\u0d15\u0d33\u0d4d\u200d",
            "\u0d38\u0d39\u0d3e\u0d2f\u0d02",
            "\u0d08\u0d24\u0d4d\u0d24\u0d2a\u0d4d\u0d2a\u0d28\u0d28\u0d3e\u0d30\u0d4d",
            "\u0d28\u0d3f\u0d37\u0d4d\u200d\u0d15\u0d33\u0d19\u0d4d\u0d15\u0d24", "\u0d2a\u0d41\u0d32\u0d30\u0d3f",
            "\u0d1c\u0d28\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d"};
	/**
	 * Built in onCreate. It is also used by the scroll listener and by the two instance-state
	 * callbacks.
	 */
	ListView suraList;
	/**
	 * Created on the first back press and kept afterwards, so later presses reshow the same dialog
	 * with its native ad already filled.
	 */
	Dialog exitDialog;
	/**
	 * Stays null until loadBannerAd runs, which happens only when the background check in
	 * loadBannerAdAsync passes. The lifecycle methods check it for null.
	 */
	AdView bannerAd;
	/**
	 * Carries the text from showToast to the runnable it posts. A second call made before that
	 * runnable runs replaces the text.
	 */
	String toastMessage;
	final String logTag = "Qb";
	/**
	 * Set false just before an interstitial shows and true when it is dismissed.
	 */
	boolean adDismissed = false;
	boolean adsEnabled = true;
	/**
	 * Epoch milliseconds of the last passing cooldown check. Starting at 0 makes the first check
	 * pass.
	 */
	long lastInterstitialTime = 0;
	/**
	 * Loaded native ads in arrival order, and the exit dialog shows index 0. Both lists are
	 * created together on the first loadNativeAds call and are null before it.
	 */
	List<NativeAd> nativeAds = null;
	List<NativeAd> pendingNativeAds = null;
	/**
	 * Bundle key for the first visible row. onSaveInstanceState writes it and
	 * onRestoreInstanceState reads it.
	 */
	final String listPositionKey = "listViewPosBunldeKey";
	int listPosition = 0;
	/**
	 * Private preferences file that holds the saved position under lastSuraKey and lastAyaKey.
	 */
	private String prefsName = "com.gallenex.malayalam.quranprefQuizData";
	private String lastSuraKey = "com.gallenex.malayalam.quranlast_sura";
	private String lastAyaKey = "com.gallenex.malayalam.quranlast_aya";
	/**
	 * Non-null while the resume dialog is open. showResumeDialog returns early in that case, so
	 * only one resume dialog can be on screen.
	 */
	Dialog resumeDialog = null;
	String packageId = "com.gallenex.malayalam.quran";
	
	/**
	 * While true, onScroll stops copying the list's first visible position into firstVisibleItem.
	 */
	private boolean scrollLocked;
	private int delayMillis = 300; 
	/**
	 * Copy of the list's first visible position, taken on each scroll while scrollLocked is false.
	 */
	private int firstVisibleItem = 0;
	/**
	 * Cancelled through FontHelper in onDestroy when it is set.
	 */
	private Runnable pendingRunnable = null;
	/**
	 * Text strings in the same row order as suraNameIds.
	 */
	String[] suraNames = {"\u0d2b\u0d3e\u0d24\u0d3f\u0d39", "\u0d05\u0d32\u0d4d\u200d \u0d2c\u0d16\u0d31",
                "\u0d06\u0d32\u0d41 \u0d07\u0d02\u0d31\u0d3e\u0d28\u0d4d\u200d", "\u0d28\u0d3f\u0d38\u0d3e\u0d05\u0d4d",
                "\u0d2e\u0d3e\u0d08\u0d26", "\u0d05\u0d28\u0d4d\u200d\u0d06\u0d02",
                "\u0d05\u0d05\u0d4d\u0d31\u0d3e\u0d2b\u0d4d", "\u0d05\u0d28\u0d4d\u200d\u0d2b\u0d3e\u0d32\u0d4d\u200d",
                "\u0d24\u0d4c\u0d2c", "\u0d2f\u0d42\u0d28\u0d41\u0d38\u0d4d", "\u0d39\u0d42\u0d26\u0d4d",
                "\u0d2f\u0d42\u0d38\u0d41\u0d2b\u0d4d", "\u0d31\u0d05\u0d26\u0d4d",
                "\u0d07\u0d2c\u0d4d\u200d\u0d31\u0d3e\u0d39\u0d40\u0d02", "\u0d39\u0d3f\u0d1c\u0d4d\u0d31\u0d4d",
                "\u0d28\u0d39\u0d4d\u200d\u0d32\u0d4d\u200d", "\u0d07\u0d38\u0d4d\u0d31\u0d3e\u0d05\u0d4d",
                "\u0d05\u0d32\u0d4d\u200d \u0d15\u0d39\u0d4d\u200d\u0d2b\u0d4d", "\u0d2e\u0d30\u0d4d\u200d\u0d2f\u0d02",
                "\u0d24\u0d4d\u0d35\u0d3e\u0d39\u0d3e", "\u0d05\u0d28\u0d4d\u200d\u0d2c\u0d3f\u0d2f\u0d3e",
                "\u0d39\u0d1c\u0d4d\u0d1c\u0d4d", "\u0d2e\u0d41\u0d05\u0d4d\u0d2e\u0d3f\u0d28\u0d42\u0d28\u0d4d\u200d",
                "\u0d28\u0d42\u0d30\u0d4d\u200d", "\u0d2b\u0d41\u0d30\u0d4d\u200d\u0d16\u0d3e\u0d28\u0d4d\u200d",
                "\u0d36\u0d41\u0d05\u0d31\u0d3e", "\u0d28\u0d02\u0d32\u0d4d", "\u0d16\u0d38\u0d38\u0d4d",
                "\u0d05\u0d28\u0d4d\u200d\u0d15\u0d2c\u0d42\u0d24\u0d4d", "\u0d31\u0d42\u0d02",
                "\u0d32\u0d41\u0d16\u0d4d\u0d2e\u0d3e\u0d28\u0d4d\u200d", "\u0d38\u0d1c\u0d26",
                "\u0d05\u0d39\u0d4d\u200d\u0d38\u0d3e\u0d2c\u0d4d", "\u0d38\u0d2c\u0d05\u0d4d",
                "\u0d2b\u0d3e\u0d24\u0d4d\u0d35\u0d3f\u0d30\u0d4d\u200d", "\u0d2f\u0d3e\u0d38\u0d40\u0d28\u0d4d\u200d",
                "\u0d38\u0d4d\u0d35\u0d3e\u0d2b\u0d4d\u0d2b\u0d3e\u0d24\u0d4d", "\u0d38\u0d4d\u0d35\u0d3e\u0d26\u0d4d",
                "\u0d38\u0d41\u0d2e\u0d30\u0d4d\u200d", "\u0d2e\u0d41\u0d05\u0d4d\u0d2e\u0d3f\u0d28\u0d4d\u200d",
                "\u0d39\u0d3e\u0d2e\u0d40\u0d02 \u0d38\u0d1c\u0d26", "\u0d36\u0d41\u0d31\u0d3e",
                "\u0d38\u0d41\u0d16\u0d4d\u0d31\u0d41\u0d2b\u0d4d", "\u0d26\u0d41\u0d16\u0d3e\u0d28\u0d4d\u200d",
                "\u0d1c\u0d3e\u0d25\u0d3f\u0d2f", "\u0d05\u0d39\u0d4d\u0d16\u0d3e\u0d2b\u0d4d",
                "\u0d2e\u0d41\u0d39\u0d2e\u0d4d\u0d2e\u0d26\u0d4d", "\u0d2b\u0d24\u0d4d\u200d\u0d39\u0d4d",
                "\u0d39\u0d41\u0d1c\u0d41\u0d31\u0d3e\u0d24\u0d4d\u0d24\u0d4d", "\u0d16\u0d3e\u0d2b\u0d4d",
                "\u0d26\u0d3e\u0d30\u0d3f\u0d2f\u0d3e\u0d24\u0d4d\u0d24\u0d4d",
                "\u0d24\u0d4d\u0d35\u0d42\u0d30\u0d4d\u200d", "\u0d28\u0d1c\u0d4d\u0d2e\u0d4d",
                "\u0d16\u0d2e\u0d30\u0d4d\u200d", "\u0d31\u0d39\u0d4d\u200d\u0d2e\u0d3e\u0d28\u0d4d\u200d",
                "\u0d35\u0d3e\u0d16\u0d3f\u0d2f", "\u0d39\u0d26\u0d40\u0d26\u0d4d",
                "\u0d2e\u0d41\u0d1c\u0d3e\u0d26\u0d3f\u0d32", "\u0d39\u0d36\u0d4d\u200d\u0d30\u0d4d\u200d",
                "\u0d2e\u0d41\u0d02\u0d24\u0d39\u0d28", "\u0d38\u0d4d\u0d35\u0d2b\u0d4d\u0d2b\u0d4d",
                "\u0d1c\u0d41\u0d2e\u0d41\u0d05", "\u0d2e\u0d41\u0d28\u0d3e\u0d2b\u0d3f\u0d16\u0d42\u0d28\u0d4d\u200d",
                "\u0d24\u0d17\u0d3e\u0d2c\u0d41\u0d28\u0d4d\u200d", "\u0d24\u0d4d\u0d35\u0d32\u0d3e\u0d16\u0d4d",
                "\u0d24\u0d39\u0d4d\u200d\u0d30\u0d40\u0d02", "\u0d2e\u0d41\u0d32\u0d4d\u200d\u0d15\u0d4d",
                "\u0d16\u0d32\u0d02", "\u0d39\u0d3e\u0d16", "\u0d2e\u0d06\u0d30\u0d3f\u0d1c\u0d4d",
                "\u0d28\u0d42\u0d39\u0d4d", "\u0d1c\u0d3f\u0d28\u0d4d\u0d28\u0d4d",
                "\u0d2e\u0d41\u0d38\u0d4d\u0d38\u0d2e\u0d4d\u0d2e\u0d3f\u0d32\u0d4d\u200d",
                "\u0d2e\u0d41\u0d26\u0d4d\u0d26\u0d25\u0d4d\u0d25\u0d3f\u0d30\u0d4d\u200d",
                "\u0d16\u0d3f\u0d2f\u0d3e\u0d2e", "\u0d07\u0d28\u0d4d\u200d\u0d38\u0d3e\u0d28\u0d4d\u200d",
                "\u0d2e\u0d41\u0d30\u0d4d\u200d\u0d38\u0d32\u0d3e\u0d24\u0d4d\u0d24\u0d4d", "\u0d28\u0d2c\u0d05\u0d4d",
                "\u0d28\u0d3e\u0d38\u0d3f\u0d06\u0d24\u0d4d\u0d24\u0d4d", "\u0d05\u0d2c\u0d38",
                "\u0d24\u0d15\u0d4d\u200d\u0d35\u0d40\u0d30\u0d4d\u200d",
                "\u0d07\u0d28\u0d4d\u200d\u0d2b\u0d3f\u0d24\u0d4d\u0d35\u0d3e\u0d30\u0d4d\u200d",
                "\u0d2e\u0d41\u0d24\u0d4d\u0d35\u0d2b\u0d4d\u0d2b\u0d3f\u0d2b\u0d4d\u0d2b\u0d40\u0d28\u0d4d\u200d",
                "\u0d07\u0d28\u0d4d\u200d\u0d36\u0d3f\u0d16\u0d3e\u0d16\u0d4d", "\u0d2c\u0d41\u0d31\u0d42\u0d1c\u0d4d",
                "\u0d24\u0d4d\u0d35\u0d3e\u0d30\u0d3f\u0d16\u0d4d", "\u0d05\u0d05\u0d4d\u0d32\u0d3e",
                "\u0d17\u0d3e\u0d36\u0d3f\u0d2f", "\u0d2b\u0d1c\u0d4d\u200d\u0d30\u0d4d\u200d",
                "\u0d2c\u0d32\u0d26\u0d4d", "\u0d36\u0d02\u0d38\u0d4d", "\u0d32\u0d48\u0d32\u0d4d\u200d",
                "\u0d33\u0d41\u0d39\u0d3e", "\u0d36\u0d30\u0d4d\u200d\u0d39\u0d4d", "\u0d24\u0d40\u0d28\u0d4d\u200d",
                "\u0d05\u0d32\u0d16\u0d4d", "\u0d16\u0d26\u0d4d\u200d\u0d30\u0d4d\u200d",
                "\u0d2c\u0d2f\u0d4d\u0d2f\u0d3f\u0d28", "\u0d38\u0d32\u0d4d\u200d\u0d38\u0d32",
                "\u0d06\u0d26\u0d3f\u0d2f\u0d3e\u0d24\u0d4d\u0d24\u0d4d", "\u0d16\u0d3e\u0d30\u0d3f\u0d05",
                "\u0d24\u0d15\u0d3e\u0d25\u0d41\u0d30\u0d4d\u200d", "\u0d05\u0d38\u0d4d\u0d35\u0d4d \u0d30\u0d4d\u200d",
                "\u0d39\u0d41\u0d2e\u0d38", "\u0d2b\u0d40\u0d32\u0d4d\u200d", "\u0d16\u0d41\u0d31\u0d48\u0d36\u0d4d",
                "\u0d2e\u0d3e\u0d0a\u0d28\u0d4d\u200d", "\u0d15\u0d4c\u0d25\u0d30\u0d4d\u200d",
                "\u0d15\u0d3e\u0d2b\u0d3f\u0d31\u0d42\u0d28\u0d4d\u200d",
                "\u0d28\u0d38\u0d4d\u0d35\u0d4d \u0d30\u0d4d\u200d", "\u0d2e\u0d38\u0d26\u0d4d",
                "\u0d07\u0d16\u0d4d\u200d\u0d32\u0d3e\u0d38\u0d4d", "\u0d2b\u0d32\u0d16\u0d4d",
                "\u0d28\u0d3e\u0d38\u0d4d"};
	// Drawable resources with the sura name images, in sura order
	int[] suraNameIds = {
			R.drawable.sura001, R.drawable.sura002, R.drawable.sura003, R.drawable.sura004, R.drawable.sura005,
			R.drawable.sura006, R.drawable.sura007, R.drawable.sura008, R.drawable.sura009, R.drawable.sura010,
			R.drawable.sura011, R.drawable.sura012, R.drawable.sura013, R.drawable.sura014, R.drawable.sura015,
			R.drawable.sura016, R.drawable.sura017, R.drawable.sura018, R.drawable.sura019, R.drawable.sura020,
			R.drawable.sura021, R.drawable.sura022, R.drawable.sura023, R.drawable.sura024, R.drawable.sura025,
			R.drawable.sura026, R.drawable.sura027, R.drawable.sura028, R.drawable.sura029, R.drawable.sura030,
			R.drawable.sura031, R.drawable.sura032, R.drawable.sura033, R.drawable.sura034, R.drawable.sura035,
			R.drawable.sura036, R.drawable.sura037, R.drawable.sura038, R.drawable.sura039, R.drawable.sura040,
			R.drawable.sura041, R.drawable.sura042, R.drawable.sura043, R.drawable.sura044, R.drawable.sura045,
			R.drawable.sura046, R.drawable.sura047, R.drawable.sura048, R.drawable.sura049, R.drawable.sura050,
			R.drawable.sura051, R.drawable.sura052, R.drawable.sura053, R.drawable.sura054, R.drawable.sura055,
			R.drawable.sura056, R.drawable.sura057, R.drawable.sura058, R.drawable.sura059, R.drawable.sura060,
			R.drawable.sura061, R.drawable.sura062, R.drawable.sura063, R.drawable.sura064, R.drawable.sura065,
			R.drawable.sura066, R.drawable.sura067, R.drawable.sura068, R.drawable.sura069, R.drawable.sura070,
			R.drawable.sura071, R.drawable.sura072, R.drawable.sura073, R.drawable.sura074, R.drawable.sura075,
			R.drawable.sura076, R.drawable.sura077, R.drawable.sura078, R.drawable.sura079, R.drawable.sura080,
			R.drawable.sura081, R.drawable.sura082, R.drawable.sura083, R.drawable.sura084, R.drawable.sura085,
			R.drawable.sura086, R.drawable.sura087, R.drawable.sura088, R.drawable.sura089, R.drawable.sura090,
			R.drawable.sura091, R.drawable.sura092, R.drawable.sura093, R.drawable.sura094, R.drawable.sura095,
			R.drawable.sura096, R.drawable.sura097, R.drawable.sura098, R.drawable.sura099, R.drawable.sura100,
			R.drawable.sura101, R.drawable.sura102, R.drawable.sura103, R.drawable.sura104, R.drawable.sura105,
			R.drawable.sura106, R.drawable.sura107, R.drawable.sura108, R.drawable.sura109, R.drawable.sura110,
			R.drawable.sura111, R.drawable.sura112, R.drawable.sura113, R.drawable.sura114 };
	
	/**
	 * Builds a plain dialog with the app name as its title and fixed credit text. OK only closes
	 * it.
	 */
	private void showAboutDialog() {
		
		new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Version 0.0.5\n\n"
                          + "Developed by:\n"
                          + "https://www.quranapp.example\n\n"
                          + "Quran Text:\n"
                          + "tanzil.net\n\n"
                          + "Malayalam Translation:\n"
                          + "Translator A & Translator B\n")
                .setPositiveButton("OK", null)
                .show();	
	}//showAboutDialog
	
	private void showToast(String message) {
		
		// The message goes through a field because the posted runnable reads it later on the UI
		// thread. runOnUiThread runs the runnable at once when the caller is already on that
		// thread.
		toastMessage = message;
		
		// After onDestroy clears instance, no toast is posted.
		if (instance != null) {
			instance.runOnUiThread(new Runnable() {
			    public void run() {
			    	// The toast uses this activity as its context, not instance.
			    	Toast.makeText(QuranBrowser.this, toastMessage, Toast.LENGTH_SHORT).show();
			    }
			}); 

		}//if
	}//showToast
	
	private void clearSavedPosition() {
		
		// The write happens on a new thread because commit() blocks until the data is on disk.
		new Thread(
			new Runnable() {
							
					public void run() {		
						SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
						SharedPreferences.Editor e = sp.edit();
						// Writing -1 under both keys is what loadSavedPosition reads as no saved
						// position, so offerResume then shows its no-position toast.
						e.putInt(lastSuraKey, -1);
						e.putInt(lastAyaKey,  -1);
						e.commit();
					}
		}).start();
	}//clearSavedPosition
	
	private void showSkipDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		// The view is inflated with a null parent because the AlertDialog supplies the container.
		// It is final so the click handler can read the same EditText later.
		final View view = inflater.inflate(R.layout.layout_dialog, null);
	    EditText number = view.findViewById(R.id.textbox);
	    number.setHint("Enter 1-114");

	    builder.setTitle("Skip to Number")
	           .setView(view)
	           .setPositiveButton("Skip",
			           		new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				
			           				String typed = ((EditText) view.findViewById(R.id.textbox)).getText().toString(); 
			           				// An empty box closes the dialog without opening anything.
			           				if (typed.length() == 0)
			           					return;
			           					
			           				// Out-of-range numbers are clamped: 0 becomes 1, and 200
			           				// becomes 114, which opens index 113.
			           				int sura = Integer.parseInt(typed);
			           				if (sura < 1)
			           					sura = 1;
			           				else if (sura > 114)
			           					sura = 114;
			           				// Sets the same two statics as a list tap and then opens
			           				// MainActivity at that position.
			           				suraIndex = sura - 1;
			           				suraNumber = FontHelper.formatSuraNumber(suraIndex + 1);
			           				
									Intent intent = new Intent(QuranBrowser.this, MainActivity.class);
									startActivity(intent); 
			           			}
			           		 })
			           .setNegativeButton("Cancel", null);	    
	    builder.show();
	}

	private void showExitDialog() {
		
		// Reusing the dialog keeps a single dialog and a single filled native ad across back
		// presses.
		if (exitDialog != null) {
			exitDialog.show();
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.transparent_dialog);
		exitDialog = dialog;
		// Not cancelable, so neither back nor an outside tap closes it; only the two buttons do.
		dialog.setCancelable(false);
		dialog.setContentView (R.layout.browser_exit_dialog);

		TextView notNowButton = dialog.getWindow().findViewById(R.id.not_now);
		TextView exitButton = dialog.getWindow().findViewById(R.id.exit);

		notNowButton.setOnClickListener(new View.OnClickListener(){
	    	@Override
	        public void onClick(View v) {
	    		// Not now may show an interstitial, at most once per minute through
	    		// isWithinCooldown, and then closes the dialog.
	    		showInterstitialIfDue(1);
		    	dialog.dismiss();
	     }
	   });
		exitButton.setOnClickListener(new View.OnClickListener(){
	    	@Override
	        public void onClick(View v) {
	    		// Exit finishes the activity and also dismisses the dialog, so its window is not
	    		// left attached.
	    		finish();
		    	dialog.dismiss();
	     }
	   });

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			// The flag belongs to this listener, and the dialog object is reused. The native ad is
			// therefore filled on the first show that has one and not again.
			Boolean shown = false;
		    
		    // smoothScrollTo clamps to the scrollable range, so passing the view's height moves
		    // the content toward its bottom.
		    private static void scrollToBottom(final ScrollView scrollView) {
		        scrollView.smoothScrollTo(0, scrollView.getHeight());
		    }
		    
		    @Override
		    public void onShow(DialogInterface dialogInterface) { 
		    	if (!shown) {
		    		// If no native ad has arrived yet, the flag stays false and the next show
		    		// tries again.
		    		if (nativeAds != null && nativeAds.size() > 0) {
		    			populateNativeAd(dialog, nativeAds.get(0) );
		    			Log.d("NatAdv", "Showing native ad " + pendingNativeAds.size() + " of " + 
		    							(nativeAds.size() + pendingNativeAds.size()));
		    			shown = true;
		    		}
		    	}
		        // Scrolls once now and once 400 ms later. The delayed call covers layout changes
		        // that happen after the first scroll, such as a freshly filled ad changing the
		        // height.
		        ScrollView scrollView = dialog.getWindow().findViewById(R.id.scrollView);
				scrollView.smoothScrollTo(0, scrollView.getHeight());
		        FontHelper.runDelayed(400, () -> scrollToBottom(scrollView));
		    }
		});

		dialog.show();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back never finishes the activity directly; it opens the exit dialog instead.
		Log.d(logTag, "onBackPressed()");
		showExitDialog();
	}

	private void loadBannerAd()
	{
		// This is the only place the banner view is made visible. The interstitial and native ad
		// loads are chained onto the banner load.
		bannerAd = findViewById(R.id.adMobView);         
		bannerAd.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        loadInterstitialAd();
        loadNativeAds();
	}//loadBannerAd

	/**
	 * Static, so it can run with any Context. Only the first call, while defaultPrefs is null,
	 * reads the setting and registers the listener.
	 */
	public static void initPreferences(Context cnt) {
		if (defaultPrefs == null) {
			defaultPrefs = PreferenceManager.getDefaultSharedPreferences(cnt); 
			// Seeds MainActivity.skipRestore from the stored setting, defaulting to false.
			MainActivity.skipRestore = defaultPrefs.getBoolean(SettingsActivity.skipRestoreKey, false);
			prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		        
		          @Override
		          public void onSharedPreferenceChanged(SharedPreferences sharedPr, String key) {
		        	  Log.e("HomeActivity: ", "onSharedPreferenceChanged()...");
		        	  
		              // Only the skip-restore key is handled. Its new value is copied into
		              // MainActivity.skipRestore, falling back to the current value, and a live
		              // MainActivity is told to resync its position.
		              if (key.equals(SettingsActivity.skipRestoreKey)) {
		            	  MainActivity.skipRestore = sharedPr.getBoolean(SettingsActivity.skipRestoreKey, MainActivity.skipRestore);
		            	  if (MainActivity.instance != null)
		            		  MainActivity.instance.syncAyaPosition();
		              }//if
		          }
		    };
		    defaultPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
		}//if
	}//initPreferences
	
	private void populateNativeAd(Dialog dialog, NativeAd nativeAd) {
		Log.e("NtvAd", "populateAndDisplayNativeAd()");
	    // Get the ad view.
	    NativeAdView adView =
	            dialog.getWindow().findViewById(R.id.nativeAdView);
		
	    // Makes the ad view visible, along with the badge, footer and sponsor views around it.
	    adView.setVisibility(View.VISIBLE);
	    adView.findViewById(R.id.linearLayoutAdBadge).setVisibility(View.VISIBLE);
  	    dialog.getWindow().findViewById(R.id.native_ad_footer).setVisibility(View.VISIBLE);
  	    dialog.getWindow().findViewById(R.id.spon).setVisibility(View.VISIBLE);
	    // Set the media view.
	    MediaView mediaView = adView.findViewById(R.id.ad_media);
	    mediaView.setMediaContent(nativeAd.getMediaContent());
	    	
	    // Video media keeps its layout height but is capped at 210 dp. Other media is set to
	    // exactly 210 dp.
	    if (nativeAd.getMediaContent().hasVideoContent()) {
	    	// Video Content
	    	Log.d("NtvAd", "Native Ad has video content()");
	        ViewGroup.LayoutParams adViewLayoutParams = mediaView.getLayoutParams();
	        Log.d("NtvAd", "Native Ad Height: " + adViewLayoutParams.height);
	        Log.d("NtvAd", "Native Ad Measured Height: " + mediaView.getMeasuredHeight());
	        if (adViewLayoutParams.height > FontHelper.dpToPx(210)) 
	        	adViewLayoutParams.height =FontHelper.dpToPx(210);
	        mediaView.setLayoutParams(adViewLayoutParams);
	    }
        else {
        	// No Video
        	Log.d("NtvAd", "Native Ad don't have video content()");
	        ViewGroup.LayoutParams adViewLayoutParams = mediaView.getLayoutParams();
	        Log.d("NtvAd", "Native Ad Height: " + adViewLayoutParams.height);
	        Log.d("NtvAd", "Native Ad Measured Height: " + mediaView.getMeasuredHeight());
	        	
	        adViewLayoutParams.height = FontHelper.dpToPx(210);
	        	
	        mediaView.setLayoutParams(adViewLayoutParams);
        }
	    adView.setMediaView(mediaView);
	
	    // Registering each asset view lets the ad SDK attribute clicks and impressions to it.
	    // setNativeAd at the end binds the ad after every view is registered and filled.
	    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
	    adView.setBodyView(adView.findViewById(R.id.ad_body));
	    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
	    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
	    adView.setPriceView(adView.findViewById(R.id.ad_price));
	    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
	    adView.setStoreView(adView.findViewById(R.id.ad_store));
	    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
	    
	    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
	
	    // The optional assets mostly follow one rule: null hides the view, and otherwise the view
	    // is filled and shown.
	    if (nativeAd.getBody() == null) {
	        adView.getBodyView().setVisibility(View.GONE);
	    } else {
	        adView.getBodyView().setVisibility(View.VISIBLE);
	        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
	    }
	
	    if (nativeAd.getCallToAction() == null) {
	        adView.getCallToActionView().setVisibility(View.GONE);
	    } else {
	        adView.getCallToActionView().setVisibility(View.VISIBLE);
	        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
	    }
	
	    if (nativeAd.getIcon() == null) {
	        adView.getIconView().setVisibility(View.GONE);
	    } else {
	        ((ImageView) adView.getIconView()).setImageDrawable(
	                nativeAd.getIcon().getDrawable());
	        adView.getIconView().setVisibility(View.VISIBLE);
	    }
	
	    // Price and store differ: an empty string leaves the view's visibility as it was, neither
	    // hidden nor filled.
	    if (nativeAd.getPrice() == null) {
	        adView.getPriceView().setVisibility(View.GONE);
	    } else if (!nativeAd.getPrice().equals("")) {
	        adView.getPriceView().setVisibility(View.VISIBLE);
	        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
	    }
	
	    if (nativeAd.getStore() == null) {
	        adView.getStoreView().setVisibility(View.GONE);
	    } else if (!nativeAd.getStore().equals("")) {
	        adView.getStoreView().setVisibility(View.VISIBLE);
	        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
	    }
	
	    if (nativeAd.getStarRating() == null) {
	        adView.getStarRatingView().setVisibility(View.GONE);
	    } else {
	        ((RatingBar) adView.getStarRatingView())
	                .setRating(nativeAd.getStarRating().floatValue());
	        adView.getStarRatingView().setVisibility(View.VISIBLE);
	    }
	
	    if (nativeAd.getAdvertiser() == null) {
	        adView.getAdvertiserView().setVisibility(View.GONE);
	    } else {
	        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
	        adView.getAdvertiserView().setVisibility(View.VISIBLE);
	    }

	    // Lifecycle callbacks are attached only when the media has video, and each one just passes
	    // the event to the base class.
	    VideoController videoController = nativeAd.getMediaContent().getVideoController();
	
	    if (videoController.hasVideoContent()) {
	    	videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
	    		@Override
	    		public void onVideoEnd() {
	    			super.onVideoEnd();
	    		}

	            @Override
	    		public void onVideoMute(boolean isMuted) {
	    			super.onVideoMute(isMuted);
	    		}

	    		@Override
	    		public void onVideoPause() {
	    			super.onVideoPause();
	    		}

	    		@Override
	    		public void onVideoPlay() {
	    			super.onVideoPlay();
	    		}

	    		@Override
	    		public void onVideoStart() {
	    			super.onVideoStart();
	    		}
	    	});
	    }
	    adView.setNativeAd(nativeAd);
	}//populateNativeAd
	
	private void loadInterstitialAd()
	{	
		Log.e("Ads:", "prepareInterstitial()");
		// Skips loading once the activity is destroyed, because onDestroy clears instance.
		if (QuranBrowser.instance == null) return;
		// The load is asynchronous. The result arrives in one of the two callbacks and is stored
		// in the static slot.
		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build()
		                       , new InterstitialAdLoadCallback() {
		                           @Override
		                           public void onAdLoaded(InterstitialAd ad)
		                           {
		                        	   QuranBrowser.interstitialAd = ad;
		                               Log.i("Qb", "onAdLoaded");	
		                           }
		                           @Override
		                           public void onAdFailedToLoad(LoadAdError loadAdError)
		                           {
		                               Log.i("Qb", loadAdError.getMessage());
		                        	   // A failed load clears the slot, so showInterstitial takes
		                        	   // the not-ready path and requests a new load.
		                        	   QuranBrowser.interstitialAd = null;
		                           }
		                       }
		                     );
	}//loadInterstitialAd
	
	private void offerResume() {
		// After a system restore nothing is offered, so recreating the activity does not reopen
		// the dialog.
		if (restored)
			return;
		// Reads the file fresh on each call, so any change since the last check is seen.
		loadSavedPosition();
		// Only lastSura is tested; lastAya is loaded alongside it.
		if (lastSura != -1) 
			showResumeDialog();
		else 
			Toast.makeText(QuranBrowser.this, "No saved position available!", Toast.LENGTH_LONG).show();
	}
	
	private void showResumeDialog() {
		// A second call while the dialog is open does nothing. Each button clears the field, so
		// the next call can build a new dialog.
		if (resumeDialog != null)
			return;
		resumeDialog = new Dialog(QuranBrowser.this, R.style.transparent_dialog);
		resumeDialog.setContentView (R.layout.resume_dialog);
		resumeDialog.setCancelable(false);
		TextView noThanks = resumeDialog.getWindow().findViewById(R.id.no_thanks);
		TextView clear = resumeDialog.getWindow().findViewById(R.id.clear);
		TextView resume = resumeDialog.getWindow().findViewById(R.id.resume);
		noThanks.setOnClickListener(new View.OnClickListener(){
			@Override
	        public void onClick(View v) {
		    	// No thanks only closes the dialog and sets MainActivity.firstResume false; the
		    	// saved position stays.
		    	resumeDialog.dismiss();
		        resumeDialog = null;
		        MainActivity.firstResume = false;
	        }
	    });
		clear.setOnClickListener(new View.OnClickListener(){
	    	@Override
	        public void onClick(View v) {
		    	// Clear also erases the saved position on a background thread.
		    	resumeDialog.dismiss();
		        resumeDialog = null;
		    	clearSavedPosition();
		    	MainActivity.firstResume = false;
	        }
	    });
		resume.setOnClickListener(new View.OnClickListener() {
	    	@Override
	        public void onClick(View v) {
		    	resumeDialog.dismiss();
		        resumeDialog = null;
				Intent intent = new Intent(QuranBrowser.this, MainActivity.class);
				// Resume sets firstResume true and points the shared statics at the saved index.
				// For lastSura 4 that gives suraIndex 4 and formatSuraNumber(5).
				MainActivity.firstResume = true;
				suraIndex = lastSura;
				suraNumber = FontHelper.formatSuraNumber(lastSura + 1);
				startActivity(intent); 
	        }
	    });
		resumeDialog.show();
	}//showResumeDialog
	
	private void loadSavedPosition() {
			// Missing keys read as -1, the no-position value.
			SharedPreferences sharedPreferences = getSharedPreferences(prefsName, MODE_PRIVATE);	
			lastSura = sharedPreferences.getInt(lastSuraKey, -1);
			lastAya = sharedPreferences.getInt(lastAyaKey, -1);
	}//loadSavedPosition
		
	/**
	 * Passing 1 allows at most one attempt per minute. A skipped call only logs.
	 */
	public void showInterstitialIfDue(int intervalMinutes) {
        if (isWithinCooldown(intervalMinutes)) {
        	Log.e("Ads:", "showInterstitial()-skipped-timeNotElapsed");
        } else 
        	showInterstitial();
	}
	
	public boolean showInterstitial() {
		
		Log.e("Ads: ", "showInterstitial()...MA");
		
		// Returns false at once when GoogleWalletMain.shouldShowAds says ads should not show.
		if (!GoogleWalletMain.shouldShowAds(this))
			return false;
		if (interstitialAd != null) {
			interstitialAd
				.setFullScreenContentCallback(
			            new FullScreenContentCallback()
			            {
			                // Clearing the static slot on show means the same ad object cannot be
			                // shown a second time.
			                @Override
			                public void onAdShowedFullScreenContent()
			                {
			                	// Code to be invoked when the ad showed full screen content.
			                	interstitialAd = null;
			                }

			                @Override
			                public void onAdDismissedFullScreenContent() {
			                	// Code to be invoked when the ad dismissed full screen content.
			                	adDismissed = true;
			                	showToast(getString(R.string.loading_questions_message));
			                }

			                @Override
			                public void onAdFailedToShowFullScreenContent(AdError adError)
			                {				    	
			                	// Code to be invoked when the ad failed to show full screen content.
			                }
			            });
			// Reset just before showing, so the flag reflects this ad only.
			adDismissed = false;
			interstitialAd.show(this);
			// A new load is requested right away so a later call can find an ad ready. The result
			// replaces the slot when it arrives.
			showToast(getString(R.string.loading_questions_message));
			if (instance != null)
				instance.loadInterstitialAd();
			return true;
			
		} else {
			// With no ad ready, a load is requested and false is returned, so nothing shows this
			// time.
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
			if (instance != null)
				instance.loadInterstitialAd();
			return false;
			
		}
	} //showInterstitial

	
	/**
	 * Returns true while fewer than the given minutes have passed since the last passing check.
	 */
	boolean isWithinCooldown(int minutes) {
		Log.e("Ads:", "showInterstitialControlled()");
	    long nowTime = System.currentTimeMillis();
	    // Example: minutes 1 gives 60000 ms. With the last stamp at 10000 and now at 50000, the
	    // gap is 40000 ms, so it returns true and the caller skips. The int product overflows only
	    // for inputs above about 35000 minutes.
	    long duration = minutes * 60 * 1000;
	    // A passing check stamps the time before any ad is shown, so the cooldown restarts even
	    // when showInterstitial then finds no ad ready. lastInterstitialTime starts at 0, so the
	    // first check always passes.
	    if ((nowTime - lastInterstitialTime) >= duration) {
	        lastInterstitialTime = System.currentTimeMillis();
	        return false;
	    } else {
	        return true;
	    }
	}//isWithinCooldown
	

	/**
	 * Calls destroy on every ad in both lists but leaves them in the lists, so the entries remain
	 * after this runs.
	 */
	void destroyNativeAds() {
		if (pendingNativeAds != null) {
			Iterator<NativeAd> ads = pendingNativeAds.iterator();
			while (ads.hasNext()) {
				NativeAd ad = ads.next();
				ad.destroy();
			}//while
		}//if
		if (nativeAds != null) {
			Iterator<NativeAd> ads = nativeAds.iterator();
			while (ads.hasNext()) {
				NativeAd ad = ads.next();
				ad.destroy();
			}//while					
		}//if

	}//destroyNativeAds
	
	void loadBannerAdAsync() {
		// The check runs on a new thread, and the banner load is posted back to the UI thread
		// through instance. If the activity is gone by then, nothing loads.
		new Thread(
			new Runnable() {
							
					public void run() {		
		        		if (GoogleWalletMain.needsLicenseCheck(QuranBrowser.this)) {
		        			if (instance != null) {
		        				instance.runOnUiThread(new Runnable() {
		        				    public void run() {
		        				    	loadBannerAd();
		        				    }
		        				}); 
		        			}//if
		        		}//if							
					}
		}).start();
	}//loadBannerAdAsync
	
	/**
	 * Two gates apply in order: shouldShowAds, then MainApplication's app-open flag. Both failure
	 * paths only log.
	 */
	void initAppOpenAds() {
    	if (!GoogleWalletMain.shouldShowAds(this))
    		Log.d("Qb", "MainActivity.initAppOpenAds() - skipped.");
    	else if (!MainApplication.isAppOpenAdFlagSet(this)) {
    		Log.d("Qb", "MainActivity.initAppOpenAds() - skipped.");	
    	} else {
    		Log.d("Qb", "MainActivity.initAppOpenAds()");
    		// The cast is guarded, so with any other Application class nothing is shown.
    		Application application = getApplication();
    		// If the application is of type MainApplication, call the method to show the app open ad.
    		if (application instanceof MainApplication) {
    			((MainApplication) application).showAdIfAvailable(
    				this, 
    				new MainApplication.AdCompletionCallback() {
    					@Override
    					public void onComplete() {
    						// Handle the completion of the ad.
    					}
    				});
    			}
    	}//if		
	}//initAppOpenAds
	
	void loadNativeAds() {

		// The lists are created on the first call only; later calls append to the same lists.
		if (nativeAds == null) {
	        nativeAds = new ArrayList<NativeAd>();
	        pendingNativeAds = new ArrayList<NativeAd>();
		}
		
		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
		builder.forNativeAd(
		    new NativeAd.OnNativeAdLoadedListener() {
		        @Override
		        public void onNativeAdLoaded(NativeAd nativeAd) {
		        	Log.d("NatAdv", "onNativeAdLoaded()");
		        	// Each arriving ad is kept, even when the activity is ending; in that case it
		        	// is then destroyed together with all earlier ones.
		        	nativeAds.add(nativeAd);		            
		            // An ad that arrives after the activity began finishing, was destroyed or is
		            // changing configuration triggers destruction of every held ad.
		            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
		                destroyNativeAds();
		            }
		        }
		});
	
		builder.withAdListener(
		        new AdListener() {
		            @Override
		            public void onAdClicked() {
		            	Log.d("NatAdv", "onAdClicked()");
		            }

		            @Override
		            public void onAdFailedToLoad(LoadAdError loadAdError) {
		            	// Failures are only logged, and no retry is scheduled.
		            	Log.d("NatAdv", "onAdFailedToLoad() " +
		            			String.format("domain: %s, code: %d, message: %s, cause: %s, class: %s, response: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage(),
                                        loadAdError.getCause(),
                                        LoadAdError.class,
                                        loadAdError.getResponseInfo())
		            	);		            	
		            }
		        });

		// Video inside native ads starts muted and asks for custom controls.
		VideoOptions videoOptions = new VideoOptions.Builder()
	            .setStartMuted(true)
	            .setCustomControlsRequested(true)
	            .build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
		        .setVideoOptions(videoOptions)
		        .build();

		builder.withNativeAdOptions(adOptions);
		AdLoader adLoader = builder.build();
		// Requests one ad, and results arrive on the callbacks registered above.
		adLoader.loadAd(new AdRequest.Builder().build());
		
	}//loadNativeAds
	
    public void shareApp() {
    	// Plain-text share message built from the app name, a fixed tagline and a store address
    	// for packageId. ACTION_SEND leaves the choice of target app to the system.
    	String shareBody = getString(R.string.app_name) + "\n\n" +
    						"A Golden Malayalam Quran for Android\n\n" +
    						"https://play.google.com/store/apps/details?id=" + 
    						packageId  + "\n";
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(shareIntent);
    }//shareApp
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quran_browser);
		// instance is set before anything that checks it, such as the ad and toast helpers.
		QuranBrowser.instance = this;
		// App-open ads are requested before the list is built.
		initAppOpenAds();
		FontHelper.fontReady = true;
		initPreferences(this);	
		LinearLayout parent = findViewById(R.id.browser_layout);
		// String concatenation turns a missing tag into the text null rather than throwing.
		FontHelper.orientation = "" + parent.getTag();
		FontHelper.density = this.getResources().getDisplayMetrics().density;	
		
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		
		// One map per row: numbers holds 1 to 114 as text, and sura_names holds the drawable id as
		// text. SimpleAdapter parses a numeric string bound to an ImageView as a resource id.
		for(int i = 0;i < 114;i++){
			HashMap<String, String> hm = new HashMap<String, String>();
			String num = Integer.toString( i + 1);
			hm.put("numbers", num);
			hm.put("sura_names", Integer.toString(suraNameIds[i]));
			list.add(hm);
		}

		String[] from = { "numbers", "sura_names" };
		int[] to = { R.id.aya_info, R.id.sura_name_image };
		// Keys in from pair by index with the view ids in to.
		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), list, R.layout.sura_row, from, to);
		suraList = findViewById(R.id.sura_list);
		suraList.setAdapter(adapter);
		suraList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView parent, View view, int position, 
					long id) 
			{
				// A tap stores the zero-based position and its formatted number, then opens
				// MainActivity. Row 0 gives formatSuraNumber(1).
				suraIndex = position;
				suraNumber = FontHelper.formatSuraNumber(position + 1);
				Intent intent = new Intent(QuranBrowser.this, MainActivity.class);
				startActivity(intent); 								
			}//onItemClick
		});
		suraList.setOnScrollListener(new AbsListView.OnScrollListener() {
		    // Scratch references reused across scroll events.
		    View lastChild = null;
			AyaInfoView lastInfo = null;
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The parameter shadows the field, hence the qualified name. While scrollLocked is
				// set, the stored value keeps its old position.
				if (!scrollLocked)
					QuranBrowser.this.firstVisibleItem = firstVisibleItem;
		    	// Nothing to redraw when no rows are shown.
		    	if (visibleItemCount == 0) return;
		    	// Redraw the number views of the rows shown so far
		    	for (int i = 0; i < (firstVisibleItem + visibleItemCount); i++) {
		    		// getChildAt returns null for indices past the last attached child, and those
		    		// indices are skipped.
		    		lastChild = suraList.getChildAt(i);
		    		if( lastChild != null) {
		    			lastInfo = lastChild.findViewById(R.id.aya_info);
		    			if (lastInfo != null) {
	    					lastInfo.invalidate();
		    			}//if
		        	}//if
		    	}//for
		    }//onScroll

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) 
		    {

		    }//onScrollStateChanged
		});			
		
		// Requires a theme that provides an action bar, because getActionBar returns null
		// otherwise.
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_background));
        // Ads start last, off the UI thread, after the list is ready.
        loadBannerAdAsync();
	}//onCreate
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.quran_browser, menu);
	    // Returning true makes the inflated menu show.
	    return true;
	}
	
	@Override
	public void onDestroy() {

		// Null when the banner was never loaded.
		if (bannerAd != null)
			bannerAd.destroy();
		// A showing dialog would leak its window along with this activity, so the exit dialog is
		// dismissed after the native ads are destroyed.
		destroyNativeAds();
		// A showing dialog would leak its window with this activity
		if (exitDialog != null)
			exitDialog.dismiss();
		if (resumeDialog != null)
			resumeDialog.dismiss();
		// Cancels a held delayed task if there is one.
		if (pendingRunnable != null) {
			FontHelper.cancel(pendingRunnable);
		}
		// Clearing instance stops a pending delayed offerResume, and later ad loads, from acting
		// on this activity.
		QuranBrowser.instance = null;
		// Reset so the next created activity offers the saved position again, unless it is
		// restored as well.
		restored = false;		
		super.onDestroy();
	}//onDestroy
	
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	  Intent intent;
	  
	  int item_id = item.getItemId();
	  // Only About returns true directly. The other items act and then return the base class
	  // result.
	  if (item_id == R.id.action_about) {
		  showAboutDialog();
		  return true;
	  } else  if (item_id == R.id.action_remove_ads) {
		  intent = new Intent(QuranBrowser.this, GoogleWalletMain.class);
		  startActivity(intent);		
	  } else if (item_id == R.id.action_privacy) {
		  // Privacy
		  intent = new Intent(QuranBrowser.this, PrivacyPolicy.class);
		  startActivity(intent);
	  } else if (item_id == R.id.action_share) {
	      // Share
		  shareApp();
	  } else if (item_id == R.id.action_skip) {
		  // Skip to
		  showSkipDialog();
	  } else if (item_id == R.id.action_resume) {
		  // Resume
		  restored = false;
		  // Clearing restored together with setting firstResume lets the menu offer the saved
		  // position even after a system restore.
		  MainActivity.firstResume = true; 
		  offerResume();
	  }

    return super.onOptionsItemSelected(item);
  }//onOptionsItemSelected
  
	@Override
	public void onPause()
	{
		// The banner pauses with the activity and resumes in onResume.
		if (bannerAd != null) bannerAd.pause();
		super.onPause();
	}//onPause

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.e("QuranBrowser: ", "onRestoreInstanceState()...");
		
		super.onRestoreInstanceState(savedInstanceState);
		// Marks the activity as restored before the delayed offerResume runs, so that call returns
		// early.
		restored = true;
		// Scrolls to the saved first row; a missing key reads as 0.
		listPosition = savedInstanceState.getInt(listPositionKey);
		suraList.setSelection(listPosition);
	}//onRestoreInstanceState

	@Override
	public void onResume()
	{
		super.onResume();
		if (bannerAd != null) bannerAd.resume();
		resumed = true;
		// offerResume runs one second later on the UI thread, and only if instance is still set.
		// With nothing saved and no restore, each resume shows the no-position toast.
		FontHelper.runDelayed(1000, new FontHelper.DelayedCallback() {
		    @Override
		    public void onDelayed() {
		    	if (instance != null) {
		    		QuranBrowser.this.runOnUiThread(new Runnable() {
		    		    public void run() {
		    		    	offerResume();
		    		    }
		    		}); 
		    	}//if
		    }
		});
	}//onResume

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{

		Log.e("QuranBrowser: ", "onSaveInstanceState()...");
		
		// The first visible position is saved under listPositionKey after the base state.
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		savedInstanceState.putInt(listPositionKey, suraList.getFirstVisiblePosition());
	}//onSaveInstanceState

	@Override
	public void onStop()
	{	
		super.onStop();
		// Clears the flag that onResume set.
		resumed = false;
	}
	
}
