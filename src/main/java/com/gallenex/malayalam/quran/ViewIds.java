package com.gallenex.malayalam.quran;

/**
 * The view and menu item ids QuranBrowser names by number; res/values/public.xml pins each.
 */
public class ViewIds {
    static final int viewId2131230988 = R.id.browser_layout;
    static final int viewId2131230986 = R.id.sura_list;
    static final int viewId2131230807 = R.id.adMobView;
    static final int viewId2131230823 = R.id.aya_info;
    static final int viewId2131230989 = R.id.sura_name_image;
    static final int viewId2131230949 = R.id.textbox;
    static final int viewId2131230914 = R.id.scrollView;
    static final int viewId2131230915 = R.id.not_now;
    static final int viewId2131230916 = R.id.exit;
    static final int viewId2131231049 = R.id.nativeAdView;
    static final int viewId2131230796 = R.id.linearLayoutAdBadge;
    static final int viewId2131231050 = R.id.native_ad_footer;
    static final int viewId2131231051 = R.id.spon;
    static final int viewId2131230800 = R.id.ad_media;
    static final int viewId2131230799 = R.id.ad_headline;
    static final int viewId2131230797 = R.id.ad_body;
    static final int viewId2131230798 = R.id.ad_call_to_action;
    static final int viewId2131230795 = R.id.ad_app_icon;
    static final int viewId2131230801 = R.id.ad_price;
    static final int viewId2131230802 = R.id.ad_stars;
    static final int viewId2131230803 = R.id.ad_store;
    static final int viewId2131230794 = R.id.ad_advertiser;
    static final int viewId2131231101 = R.id.no_thanks;
    static final int viewId2131231102 = R.id.clear;
    static final int viewId2131231104 = R.id.resume;
    static final int viewId2131230768 = R.id.action_about;
    static final int viewId2131230779 = R.id.action_skip;
    static final int viewId2131230786 = R.id.action_privacy;
    static final int viewId2131230787 = R.id.action_remove_ads;
    static final int viewId2131230788 = R.id.action_resume;
    static final int viewId2131230790 = R.id.action_share;
}
