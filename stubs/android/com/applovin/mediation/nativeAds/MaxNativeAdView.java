// Stand-in for AppLovin MAX's native ad view; compile only.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View view) {
    }

    public static void c(MaxNativeAdView adView) {
    }
}
