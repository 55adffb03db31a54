/*
 * Keeps one process-wide ad helper that loads banner and interstitial ads. Its constructor starts
 * the Mobile Ads SDK with the app id from resources. getInstance creates the shared instance on
 * its first call, so that start-up runs once unless the public constructor is called directly.
 * Banner loads honour adsDisabled, while interstitial loads are gated only by interstitialLoading.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import alnonix.videodownloader.statussaver.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public static AdManager instance;
    /**
     * Read only by loadBanner, so it has no effect on interstitial loads.
     */
    public boolean adsDisabled = false;
    public InterstitialAd interstitialAd;
    public boolean interstitialLoading = false;
    public AdManager(Context context) {
        MobileAds.initialize(context, context.getResources().getString(R.string.app_id));

    }


    /**
     * Once the instance exists, the context passed to later calls is ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);

        }
        return instance;
    }


    /**
     * Each call that passes the check replaces interstitialAd with a new ad that has a plain
     * AdListener. An earlier ad that is still loading is dropped from this field.
     */
    public void loadInterstitial(Activity context) {
        if (!interstitialLoading) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder()

                    .build();
            interstitialAd.setAdListener(new AdListener());
            interstitialAd.loadAd(adRequest);
        }

    }


    public void loadBanner(final AdView adView) {
        // With adsDisabled set, the view is hidden and no request is made. Otherwise onAdLoaded()
        // shows the view and onAdFailedToLoad(int) hides it.
        if (!adsDisabled) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }
    }

}
