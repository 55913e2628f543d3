package com.cynorel.wallpapers.yellow.live.wallpaper.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Paces the interstitial: showInterstitialAd shows it only once the counter has run out, then
 * starts the count again. Nothing shows while no ad is loaded.
 */
public class Ads {

    private static final int AD_COUNTER_START = 3;
    private static int adCounter = AD_COUNTER_START;
    private static InterstitialAd interstitialAd;

    // Called once, from MainActivity, to create and load the first interstitial.
    public static void init(Context context) {
        if (interstitialAd != null) {
            return;
        }
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // load the next one once the shown one is closed
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    public static void decrementAdCounter() {
        adCounter--;
    }

    public static void showInterstitialAd() {
        if (adCounter <= 0 && showObligatoryInterstitialAd()) {
            adCounter = AD_COUNTER_START;
        }
    }

    // Shows the loaded interstitial whatever the count, and tells whether it did.
    public static boolean showObligatoryInterstitialAd() {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }

    private static void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
