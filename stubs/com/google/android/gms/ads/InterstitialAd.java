/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** The older interstitial API: nothing ever loads. */
public class InterstitialAd {
    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }

    public void loadAd(AdRequest adRequest) { }

    public boolean isLoaded() { return false; }

    public void show() { }
}
