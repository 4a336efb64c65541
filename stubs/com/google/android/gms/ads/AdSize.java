/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
