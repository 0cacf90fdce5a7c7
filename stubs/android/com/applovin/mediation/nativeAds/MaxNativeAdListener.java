// Stand-in for AppLovin MAX's native ad listener; compile only.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdListener {
}
