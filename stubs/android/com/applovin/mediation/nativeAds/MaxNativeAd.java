// Stand-in for AppLovin MAX's native ad; compile only.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
