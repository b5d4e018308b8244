/*
 * Loads a Google banner into a caller's layout and an interstitial for a tab, using ad-unit ids
 * that tabKey builds from the tab's stored JSON key list. Both loaders first clear the two click
 * flags, then stop early when the relevant stored keys are both empty or current_click has passed
 * max_click. After that, the listeners write back into Utils' static state. A loaded banner starts
 * BannerImpressionTimer once, and a loaded interstitial is shown only while checkFullscreen is
 * still set. A click on either stores the time through Preferences.setTimer and sets
 * isAdsAppInstall.
 */
package com.evvevio.app.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Calendar;

/**
 * The Google-ads side of Utils. Only the two loaders differ; every flag, counter and request is
 * Utils' own, so both ad sides share one state. A click sets the same flags as a click on the
 * other side, so Utils.onCloseMethod sends the click credit when the user comes back.
 */
public class UtilsGoogle extends Utils {

    /**
     * The layout is also kept in llytAdsBanner. The early check reads key1 and key2 whatever
     * tab_id is, so the layout is hidden only when both of those are empty.
     */
    public static void BannerAdLoad(int tab_id, LinearLayout llytLoadAd1, Context activity) {
        isFacebookBannerClick = false;
        isFacebookFullscreenClick = false;
        llytAdsBanner = llytLoadAd1;
        // The limit test is strict, so loading goes on while the two counters are equal: with
        // max_click 5, current_click 5 still loads and 6 hides the layout.
        if ((Preferences.getKey1().isEmpty() && Preferences.getKey2().isEmpty()) || current_click > max_click) {
            llytLoadAd1.setVisibility(View.GONE);
            return;
        }
        if (impressionSecond != 1 && isImpressionRun) {
            // The banner shown before this one is credited for the seconds it stood.
            isImpressionRun = false;
            new ImpressionCreditRequest().execute();
        }
        // Dropping any earlier banner keeps exactly one AdView in the layout.
        llytLoadAd1.removeAllViews();
        AdView adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        // Banner units use entries 0 and 1 of the tab's list, and a tab outside 1 to 5 falls back
        // to key5's list.
        adView.setAdUnitId(tabKey(tab_id, 0, true));
        // The layout is made visible again because an earlier call may have hidden it.
        llytLoadAd1.setVisibility(View.VISIBLE);
        llytLoadAd1.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Failed", "" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The guard keeps a second onAdLoaded, such as a refresh of the same AdView, from
                // starting another timer while one runs.
                if (!isImpressionRun) {
                    isImpressionRun = true;
                    impressionSecond = 1;
                    BannerImpressionTimer();
                }
            }

            @Override
            public void onAdClicked() {
                // A click ends counting. With isImpressionRun false and impressionSecond back at
                // 1, the next BannerAdLoad sends no impression credit for this banner.
                isFacebookBannerClick = true;
                isImpressionRun = false;
                impressionSecond = 1;
                isAdsAppInstall = true;
                Preferences.setTimer(Calendar.getInstance().getTimeInMillis());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void FullScreenAdLoad(final int tab_id, Context activity) {
        isFacebookBannerClick = false;
        isFacebookFullscreenClick = false;
        // These two flags are set before the early return, so even a skipped request leaves
        // checkFullscreen true and isTimerLoaded false.
        checkFullscreen = true;
        isTimerLoaded = false;
        if ((Preferences.getKey3().isEmpty() && Preferences.getKey4().isEmpty()) || current_click > max_click) {
            return;
        }
        // clickFlag is cleared only when a request is actually made; onAdClicked sets it again.
        clickFlag = false;
        final InterstitialAd fullScreenAd = new InterstitialAd(activity);
        // Interstitial units use entries 2 and 3. A tab outside 1 to 5 gets no list here, so
        // getban receives two empty parts.
        fullScreenAd.setAdUnitId(tabKey(tab_id, 2, false));
        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Failed", "" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // Only tabs 1 to 5 send impression credit when the interstitial loads.
                if (tab_id >= 1 && tab_id <= 5) {
                    new ImpressionCreditRequest().execute();
                }
                isTimerLoaded = true;
                isFullLoad = true;
                // If checkFullscreen was cleared after the call, the ad stays loaded with
                // isTimerLoaded true. Otherwise showing clears both flags, so a second onAdLoaded
                // does not show it again.
                if (checkFullscreen) {
                    fullScreenAd.show();
                    isTimerLoaded = false;
                    checkFullscreen = false;
                }
            }

            @Override
            public void onAdClicked() {
                isFacebookFullscreenClick = true;
                isAdsAppInstall = true;
                Preferences.setTimer(Calendar.getInstance().getTimeInMillis());
                clickFlag = true;
            }
        });
        fullScreenAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad unit of a tab, as Utils picks it: entries first and first + 1 of that tab's key
     * list (0 and 1 for the banner, 2 and 3 for the full screen) joined by getban. Another tab
     * uses key5's list when otherTabsUseKey5 is set, and empty parts otherwise.
     */
    private static String tabKey(int tab_id, int first, boolean otherTabsUseKey5) {
        // Tab 3 reads key3. Tab 7 reads key5 for the banner and gets null for the full screen.
        String keys = tab_id == 1 ? Preferences.getKey1()
                : tab_id == 2 ? Preferences.getKey2()
                : tab_id == 3 ? Preferences.getKey3()
                : tab_id == 4 ? Preferences.getKey4()
                : tab_id == 5 || otherTabsUseKey5 ? Preferences.getKey5() : null;
        // The parts start empty, so a null list or malformed JSON still reaches getban. A short
        // list does too: a one-entry list gives the banner part1 from entry 0 and an empty part2,
        // since JSONArray.get throws on a missing index.
        String part1 = "";
        String part2 = "";
        if (keys != null) {
            try {
                JSONArray list = new JSONArray(keys);
                // toString lets numeric entries serve as well as strings.
                part1 = list.get(first).toString();
                part2 = list.get(first + 1).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getban(part1, part2);
    }
}
