// Stand-in for AppLovin's internal listener helper (obfuscated com.applovin.impl.l2_2); compile only.
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class l2_2 {
    public static void i(boolean flag, MaxAdListener listener, String adUnitId, MaxError error) {
    }

    public static void J(boolean flag, MaxNativeAdListener listener, MaxNativeAdView view, MaxAd ad) {
    }

    public static void y(boolean flag, MaxRewardedAdListener listener, MaxAd ad, MaxReward reward) {
    }

    public static void m(boolean flag, MaxNativeAdListener listener, String adUnitId, MaxError error) {
    }

    public static void v(boolean flag, MaxAdExpirationListener listener, MaxAd oldAd, MaxAd newAd) {
    }

    public static void l(boolean flag, MaxAdListener listener, MaxAd ad, MaxError error) {
    }

    public static void A(boolean flag, MaxAdRevenueListener listener, MaxAd ad) {
    }

    public static void H(boolean flag, MaxAdRequestListener listener, String adUnitId) {
    }
}
