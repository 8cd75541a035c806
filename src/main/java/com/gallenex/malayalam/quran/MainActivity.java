/*
 * Shows one sura as a scrolling list filled by SuraLoader, with a custom action bar header giving
 * the sura number, its verse count and its meaning. The menu offers a skip-to-aya dialog,
 * settings, about and share. Scroll events track the top row in lastVisibleAya and selectedAya,
 * and these feed the saved instance state, the saved place in SharedPreferences and
 * syncAyaPosition. The back key opens a reusable, non-cancelable exit dialog that shows the first
 * preloaded native ad and can save the place before finishing. Ads start only after a background
 * check returns true: the banner first, then the native ads. Static fields such as instance,
 * firstResume, skipRestore and the volume pair carry state across instances; instance is set in
 * onCreate and cleared in onDestroy.
 */
package com.gallenex.malayalam.quran;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    AdView adView;
    ListView listView;
    /**
     * Zero-based index of the first visible row, updated by each onScroll that has visible items;
     * it is what saveLastPosition stores and what syncAyaPosition copies into
     * QuranBrowser.lastAya.
     */
    int lastVisibleAya = 1;
    final String activityTag = "Ma";
    /**
     * Static flag, set true in onResume and false in onStop.
     */
    public static boolean isResumed;
    /**
     * Bundle key under which onSaveInstanceState stores the first visible position and
     * onRestoreInstanceState reads it back.
     */
    final String bundleKey = "MainActivityBundleKey";
    int scrollPosition = 0;
    /**
     * Built once by showExitDialog and reused on later back presses; dismissed in onDestroy.
     */
    Dialog exitDialog = null;
    /**
     * Preferences file and keys that saveLastPosition writes the sura index and top row into.
     */
    private String prefsName = "com.gallenex.malayalam.quranprefQuizData";
    private String lastSuraKey = "com.gallenex.malayalam.quranlast_sura";
    private String lastAyaKey = "com.gallenex.malayalam.quranlast_aya";
    boolean adsPending = false;
    boolean scrollEnabled = true;
    long lastClickTime = 0;
    /**
     * Native ads received by loadNativeAds; the exit dialog shows element 0, and destroyNativeAds
     * releases every entry. Both lists stay null until loadNativeAds runs, which happens only when
     * ads are enabled.
     */
    List<NativeAd> nativeAds = null;
    List<NativeAd> pendingNativeAds = null;
    private final String firstStartupKey = "is.this.first.startup";
    String appPackage = "com.gallenex.malayalam.quran";
    /**
     * While true, onScroll leaves selectedAya unchanged, so a position set elsewhere survives
     * scrolling.
     */
    private boolean scrollPositionLocked;
    private int autoScrollDelay;
    /**
     * Zero-based row index, set either from scrolling or from the skip dialog.
     */
    private int selectedAya;
    /**
     * When non-null, onDestroy cancels it through FontHelper.cancel.
     */
    private Runnable pendingRunnable;
    public static boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // The static instance is published before the list loads and before the ad thread starts;
        // that thread and the delayed resume callback test it for null.
        MainActivity.instance = this;

        LinearLayout mainLayout = findViewById(R.id.main_layout);
        // The layout's tag becomes FontHelper's orientation string; string concatenation turns a
        // missing tag into the text "null" rather than a null reference.
        FontHelper.orientation = mainLayout.getTag()+"";

        listView = findViewById(R.id.listview);

        // A new shared SuraLoader replaces any earlier one on each create, and syncAyaPosition
        // later reuses it to reload the same sura into the same list.
        SuraLoader.instance = new SuraLoader(this);
        SuraLoader.instance.loadSuraInto(listView, QuranBrowser.suraNumber, 1);

        //create anonymous inner class for listening list scroll events
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            // Kept across scroll callbacks so each call reuses these two references instead of
            // declaring new ones.
            View lastChild = null;
            AyaInfoView lastInfoView = null;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                //remember the top aya unless the position is locked
                if(!scrollPositionLocked)
                 {
                     selectedAya = firstVisibleItem;
                 }

                // A window with no visible rows, which can happen before layout, returns here, so
                // lastVisibleAya keeps its previous value; selectedAya above is still updated.
                if(visibleItemCount==0) return;

                lastVisibleAya = firstVisibleItem;
                Log.e("MainActivity: ", "mLastVisibleAyaAtTop = " +lastVisibleAya);

                // With first row 10 and 5 visible rows, count is 15; getChildAt covers only
                // on-screen children and returns null outside that range, so the null check below
                // skips those indices.
                int count = firstVisibleItem+visibleItemCount;
                //hide or show aya number head
                for(int i =0;i<count;i++) {
                    lastChild = listView.getChildAt(i);

                    if(lastChild!=null) {
                        // Each visible row's aya_info view is invalidated so it redraws for its
                        // new scroll position, which is how the aya number head is shown or
                        // hidden.
                        lastInfoView = lastChild.findViewById(R.id.aya_info);
                        if (lastInfoView != null)
                            lastInfoView.invalidate();
                    }
                }
            }
        };

        // Set the scroll listener
        listView.setOnScrollListener(scrollListener);


        // The custom layout replaces the default title; the three header text views come from it.
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.action_bar_background));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_layout);

        RelativeLayout header = (RelativeLayout) actionBar.getCustomView();


        MalayalamTextView titleText = header.findViewById(R.id.title_text);
        MalayalamTextView suraName = header.findViewById(R.id.sura_name);
        MalayalamTextView verseCount = header.findViewById(R.id.verse_count);


        // Both branches show the one-based sura number (suraIndex 0 shows 1) and ayaCounts for
        // that sura. In two-pane mode without skipRestore they use plain setText; otherwise the
        // text goes through FontHelper.setStyledText.
        if(FontHelper.isTwoPane && !skipRestore) {
            suraName.setText("\u0d05\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d3e\u0d2f\u0d02 " +(QuranBrowser.suraIndex+1) );
            verseCount.setText("\u0d35\u0d1a\u0d28\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d " +FontHelper.ayaCounts[QuranBrowser.suraIndex]);
            titleText.setText(QuranBrowser.suraMeanings[QuranBrowser.suraIndex]);
        }
        else
        {
            FontHelper.setStyledText("\u0d05\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d3e\u0d2f\u0d02 "+(QuranBrowser.suraIndex+1),suraName);
            FontHelper.setStyledText("\u0d35\u0d1a\u0d28\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d " +FontHelper.ayaCounts[QuranBrowser.suraIndex],verseCount);
            FontHelper.setStyledText(QuranBrowser.suraMeanings[QuranBrowser.suraIndex],titleText);
        }

        // Called last so the banner view and the instance reference already exist when the ad
        // thread posts loadBannerAd.
        initAds();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.e("MainActivity: ", "onSaveInstanceState()...");
        super.onSaveInstanceState(savedInstanceState);

        // Only the first visible position is kept; onRestoreInstanceState reapplies it.
        savedInstanceState.putInt(bundleKey, listView.getFirstVisiblePosition());
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        Log.e("MainActivity: ", "onRestoreInstanceState()...");
            super.onRestoreInstanceState(savedInstanceState);
        // Clearing this before onResume runs stops onResume from scheduling restoreLastAya, which
        // would jump to QuranBrowser.lastAya instead of the restored scroll position.
        firstResume = false;
            // The selection is applied now and again after 500 ms, which puts the list back at the
            // position even if the first call came before the rows were laid out.
            scrollPosition = savedInstanceState.getInt(bundleKey);
            listView.setSelection(scrollPosition);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(scrollPosition);
                }
            },500);

        Log.e("MainActivity: ", "STATE_SCROLL_POSITION: " +scrollPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

        switch(keyCode)
        {
            // Back is consumed here and always opens the exit dialog instead of closing the
            // screen; other keys fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
        }
        return super.onKeyDown(keyCode,e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_skip) {
            showSkipDialog();
            return true;
        }
        else if (itemId == R.id.action_settings) {
            Intent settingsActivity =  new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(settingsActivity);
            return true;
        }
        else if (itemId == R.id.action_about) {
            showAboutDialog();
            return true;
        }
        else if (itemId == R.id.action_share) {
            shareApp();
            return true;
        }

        // Ids not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Show dialog for skipping to an aya number
     */
    private void showSkipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog, null);
        ((EditText)dialogView.findViewById(R.id.textbox)).setHint("Enter between 1-"+ FontHelper.ayaCounts[QuranBrowser.suraIndex]);
        builder.setTitle("Skip to Number").setView(dialogView)
                .setPositiveButton("Skip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int skipTo;

                        String val = ((EditText)dialogView.findViewById(R.id.textbox)).getText().toString();
                        // Empty input closes the dialog without moving the list.
                        if(val.length()==0) return;

                        skipTo= Integer.parseInt(val);
                        // Out-of-range input is clamped: with 7 verses, 0 becomes 1 and 12 becomes
                        // 7.
                        if(skipTo<1)
                        {
                            skipTo =1;
                        }
                        else if(skipTo>FontHelper.ayaCounts[QuranBrowser.suraIndex])
                        {
                            skipTo = FontHelper.ayaCounts[QuranBrowser.suraIndex];
                        }

                        // Aya numbers are one-based but list rows are zero-based, so aya 5 selects
                        // row 4; the result is also kept as selectedAya.
                        selectedAya = skipTo -1;
                        instance.listView.setSelection(selectedAya);

                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onPause() {
        // The banner exists only when initAds decided to load ads, hence the null check.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Native ads are released here, since the listener in loadNativeAds only destroys them
        // when an ad arrives after the activity is finishing.
        destroyNativeAds();
        // A showing exit dialog would leak its window with this activity
        if (exitDialog != null) exitDialog.dismiss();
        if(pendingRunnable!=null) FontHelper.cancel(pendingRunnable);

        // Cleared so delayed callbacks and the ad thread, which test instance for null, do nothing
        // after destruction.
        instance = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        isResumed = true;

        if(firstResume)
        {
            firstResume = false;
            // firstResume is static, so this delayed jump to QuranBrowser.lastAya (the place the
            // browser's Resume offers) runs only on the first resume in the process, not on every
            // return to the screen. The callback checks instance because the
            // activity may be destroyed within the 300 ms.
            FontHelper.runDelayed(300, new FontHelper.DelayedCallback(){
                @Override
                public void onDelayed() {

                    if(MainActivity.instance!=null) {
                        restoreLastAya();
                    }

                }
            });
        }


    }

    /**
     * Show exit dialog
     */
    private void showExitDialog() {
        // A dialog built on an earlier back press is shown again as it is, keeping its listeners
        // and any ad already filled in.
        if (exitDialog != null) {
            exitDialog.show();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.transparent_dialog);
        exitDialog = dialog;
        dialog.setContentView(R.layout.exit_dialog_layout);
        // Not cancelable, so back presses and outside touches do not dismiss it; only the three
        // buttons close it.
        dialog.setCancelable(false);


        TextView notNowButton = dialog.getWindow().findViewById(R.id.not_now);
        TextView exitButton = dialog.getWindow().findViewById(R.id.exit);
        TextView savePlaceButton = dialog.getWindow().findViewById(R.id.rating_btn);

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets QuranBrowser.restored, closes this screen, then asks QuranBrowser to show
                // an interstitial if one is due.
                QuranBrowser.restored = true;
                finish();
                dialog.dismiss();
                QuranBrowser.instance.showInterstitialIfDue(1);
            }
        });

        savePlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs on its own thread, so finishing does not wait for the preferences
                // write.
                saveLastPosition();
                QuranBrowser.restored = true;
                finish();
                dialog.dismiss();
                QuranBrowser.instance.showInterstitialIfDue(1);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            // Belongs to this one listener, and the dialog is reused, so an ad is filled in at
            // most once; if no ad has loaded by the first show, a later show can still fill one
            // in.
            Boolean adShown = false;

            @Override
            public void onShow(DialogInterface dialogInterface) {

                if(!adShown)
                {
                    if(nativeAds!=null && nativeAds.size()>0) {
                        populateNativeAd(dialog, nativeAds.get(0));

                        Log.d("NatAdv","Showing native ad "+pendingNativeAds.size()+" of "+(nativeAds.size()+pendingNativeAds.size()));
                        adShown = true;
                    }
                }

               // The dialog scrolls to its bottom when shown and again 400 ms later, when its
               // content, including any ad, may have changed size.
               final ScrollView scrollView = dialog.getWindow().findViewById(R.id.scrollView);
               // Scroll to bottom
               scrollView.smoothScrollTo(0,scrollView.getHeight());
               FontHelper.runDelayed(400,new FontHelper.DelayedCallback(){
                   @Override
                   public void onDelayed() {
                       scrollView.smoothScrollTo(0,scrollView.getHeight());
                   }
               });

            }
        });

        dialog.show();

    }



    /**
     * Load the bottom banner ad, then the native ads
     */
    private void loadBannerAd() {

        // Visibility is set here, so the banner area appears only when ads are enabled.
        adView = findViewById(R.id.adMobView);
        adView.setVisibility(View.VISIBLE);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        adView.loadAd(adRequest);

        // Native ads are requested together with the banner, so both depend on the same check in
        // initAds.
        loadNativeAds();

    }

    /**
     * Fill the exit dialog's native ad view
     */
    private void populateNativeAd(final Dialog dialog, NativeAd nativeAd) {
        Log.e("NtvAd", "populateAndDisplayNativeAd()");

        // Getting a NativeAdView
        NativeAdView adView = dialog.getWindow().findViewById(R.id.nativeAdView);
        adView.setVisibility(View.VISIBLE);
        adView.findViewById(R.id.linearLayoutAdBadge).setVisibility(View.VISIBLE);
        dialog.getWindow().findViewById(R.id.native_ad_footer).setVisibility(View.VISIBLE);
        dialog.getWindow().findViewById(R.id.spon).setVisibility(View.VISIBLE);
        // Setting media assets
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // Sets the height of the MediaView for Video
        if (nativeAd.getMediaContent().hasVideoContent()) {
            Log.d("NtvAd", "Native Ad has video content()");
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            Log.d("NtvAd", "Native Ad Height: " + layoutParams.height);
            Log.d("NtvAd", "Native Ad Measured Height: " + mediaView.getMeasuredHeight());
            // Video media keeps its layout height but is capped at 210 dp, so a taller view
            // shrinks to 210 dp; non-video media is always set to exactly 210 dp.
            if (layoutParams.height > FontHelper.dpToPx(210)) {
                layoutParams.height = FontHelper.dpToPx(210);
            }
            mediaView.setLayoutParams(layoutParams);
        } else {
            Log.d("NtvAd", "Native Ad don't have video content()");
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            Log.d("NtvAd", "Native Ad Height: " + layoutParams.height);
            Log.d("NtvAd", "Native Ad Measured Height: " + mediaView.getMeasuredHeight());
            layoutParams.height = FontHelper.dpToPx(210);
            mediaView.setLayoutParams(layoutParams);
        }
        // Each asset view is registered with the NativeAdView so the SDK ties clicks and
        // impressions to it.
        adView.setMediaView(mediaView);
        // Other assets
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Text Assets
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Each optional asset follows the same rule: a null value hides its view, otherwise the
        // value is shown.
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
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            // An empty price or store string leaves that view's visibility as the layout defines
            // it.
            if (nativeAd.getPrice().equals("")) {
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            if (nativeAd.getStore().equals("")) {
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The lifecycle callbacks only call their super methods and add no behaviour of their own.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        // Video lifecycle events.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }

                @Override
                public void onVideoMute(boolean muted) {
                    super.onVideoMute(muted);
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
        // The ad is attached last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Save the current sura and the aya at the top in the background
     */
    private void saveLastPosition() {
        // The write runs off the UI thread, so the blocking commit does not stall the exit.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                SharedPreferences prefs = getSharedPreferences(
                        prefsName, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(lastSuraKey, QuranBrowser.suraIndex);
                // Stores the zero-based top row, or 1 if the list never reported a scroll with
                // visible rows.
                editor.putInt(lastAyaKey, lastVisibleAya);
                editor.commit();
            }
        });
        thread.start();
    }

    /**
     * Show about dialog
     */
    private void showAboutDialog() {

        new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                .setMessage("Version 0.0.5\n\n"+"Developed by:\n"+ "https://www.developer.example\n\nQuran Text:\ntanzil.net\n\nMalayalam Translation:\n"+"Anil Kumar & Joseph Thomas\n")
                .setPositiveButton("OK", null).show();

    }


    /**
     * Initialize Ads
     */
    void initAds() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The check runs off the UI thread; ads load only when it returns true, and
                // otherwise no banner or native ad is ever requested.
                if (GoogleWalletMain.needsLicenseCheck(MainActivity.this)) {
                    // The activity may be destroyed while the check runs; the view work in
                    // loadBannerAd is posted to the UI thread.
                    if (instance != null) {
                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadBannerAd();
                            }
                        });
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Load native ads for the exit dialog
     */
  void loadNativeAds()
  {
      // Both lists are created only on the first call, so ads from later calls are added to the
      // same lists.
      if(nativeAds==null) {
          nativeAds = new ArrayList<NativeAd>();
          pendingNativeAds = new ArrayList<NativeAd>();
      }

      AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

      builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          @Override
          public void onNativeAdLoaded(NativeAd nativeAd) {
              Log.d("NatAdv", "onNativeAdLoaded()");
              // The ad is added before the lifecycle check so that destroyNativeAds, which walks
              // this list, also releases it.
              nativeAds.add(nativeAd);
              // An ad that arrives while the activity is destroyed, finishing or being recreated
              // makes every ad in the lists be destroyed.
              if(isDestroyed() || isFinishing() || isChangingConfigurations())
              {
                  destroyNativeAds();
              }
          }
      });

      builder.withAdListener(new AdListener() {

          @Override
          public void onAdClicked() {
              Log.d("NatAdv", "onAdClicked()");
          }


          // A failure is only logged; the list stays as it was, and the exit dialog then shows no
          // ad.
          public void onAdFailedToLoad(LoadAdError error) {
              String message =
                      String.format(
                              "domain: %s, code: %d, message: %s, cause: %s, class: %s, response: %s",
                              error.getDomain(),
                              error.getCode(),
                              error.getMessage(),
                              error.getCause(),
                              LoadAdError.class,
                              error.getResponseInfo());
              Log.d("NatAdv", "onAdFailedToLoad() " + message);
          }
      });

      // Video ads start muted and request custom controls.
      VideoOptions videoOptions = new VideoOptions.Builder()
              .setStartMuted(true)
              .setCustomControlsRequested(true)
              .build();
      NativeAdOptions opts = new NativeAdOptions.Builder()

              .setVideoOptions(videoOptions)
              .build();

      builder.withNativeAdOptions(opts);
      // One loadAd call on a new loader requests a single native ad.
      builder.build().loadAd(new AdRequest.Builder().build());
  }

    /**
     * Destroy all loaded native ads
     */
    void destroyNativeAds()
    {
        // The null checks cover the case where ads were never enabled; the lists themselves are
        // not cleared after their ads are destroyed.
        if(pendingNativeAds!=null) {
            for(NativeAd ad: pendingNativeAds)
            {
                ad.destroy();
            }
        }
        if(nativeAds!=null)
            for(NativeAd ad: nativeAds)
            {
                ad.destroy();
            }
    }

    public MainActivity()
    {
        super();
        // autoScrollDelay is set to 300 here rather than at its declaration.
        autoScrollDelay = 300;

    }

    public void syncAyaPosition()
    {
        // The current top row becomes QuranBrowser.lastAya before the sura is reloaded from 1, so
        // restoreLastAya brings the list back to the same row after the reload.
        QuranBrowser.lastAya = lastVisibleAya;
        SuraLoader.instance.loadSuraInto(listView, QuranBrowser.suraNumber, 1);
        restoreLastAya();
    }

    public void restoreLastAya()
    {
        Log.e("MainActivity: ", "restoreLastAyaIfRequired()...");

        // Wrapped in runOnUiThread so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A lastAya of -1 means there is no position to restore; otherwise either branch
                // selects that row after 500 ms, which gives a reload time to fill the list.
                if(QuranBrowser.lastAya!=-1)
                {
                    if(FontHelper.isTwoPane && !skipRestore)
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(QuranBrowser.lastAya);
                            }
                        },500);
                    else
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(QuranBrowser.lastAya);
                            }
                        },500);

                }
            }
        });
    }

    public void shareApp() {
        String fullText="";
        String appTitle=getString(R.string.app_name);

        fullText+=appTitle+"\n\n";
        fullText+="A Golden Malayalam Quran for Android"+"\n\n";
        // The store link is built from appPackage.
        fullText+="https://play.google.com/store/apps/details?id="+appPackage+"\n";

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
        // The text is sent as a plain ACTION_SEND intent, without a chooser.
        startActivity(intent);
    }

    /**
     * Static pair: when volumeChanged is true, onStop calls restoreVolume, and a savedVolume of -1
     * means no level was recorded.
     */
    public static boolean volumeChanged = false;
    public static int savedVolume = -1;

    void restoreVolume()
    {
        // Restore volume level
        AudioManager audio =(AudioManager)getSystemService(AUDIO_SERVICE);
        // With no recorded level, the music stream's maximum volume is used.
        if (savedVolume==-1)
        {
            savedVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Flags 0 set the volume without showing any volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,0);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Cleared here, and only set again in onResume; a changed volume is put back when the
        // screen stops.
        isResumed = false;
        if(volumeChanged) restoreVolume();
    }

    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy; callbacks
     * test it for null before touching the screen.
     */
    public static MainActivity instance;
    /**
     * Static flag tested in onCreate's header branch and in restoreLastAya's branch choice.
     */
    public static boolean skipRestore = false;
}
