/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that never fills: it stays empty and takes no room. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String adUnitId) { }

    public void loadAd(AdRequest request) { }
}
