/*
 * Holds at most one interstitial. The constructor starts an asynchronous load whose callback fills
 * or clears the field, and Show_Inter uses it up. Until that load succeeds, Show_Inter does
 * nothing. Each loadBanner call builds a new banner sized to the screen width.
 */
package epic.backup.restore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Banner and interstitial ads of the screens after the splash. SplashActivity creates it, which
 * starts loading one interstitial.
 */
public class Erecovery_Ads_Class {

    InterstitialAd interstitialAd;

    public Erecovery_Ads_Class(Context context) {
        InterstitialAd.load(context, Epic_const.INTRESTITIAL_AD_PUB_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so later Show_Inter calls do nothing.
                        interstitialAd = null;
                    }
                });
    }

    /** Puts a banner into layout and loads it. */
    public void loadBanner(Activity activity, ViewGroup layout) {
        AdView adView = new AdView(activity);
        // Converts the pixel width to dp. For example, 1080 px at density 2.75 gives 392.7, which
        // the cast truncates to 392.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density);
        // The anchored adaptive size is computed from a width in dp, which is why the conversion
        // above is needed.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
        adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded interstitial, if there is one, once. */
    public void Show_Inter(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Only the constructor loads an ad, so after this every call on the same instance does
            // nothing.
            interstitialAd = null;
        }
    }
}
