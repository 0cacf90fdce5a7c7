// Stand-in for AppLovin's internal banner ad implementation; compile only.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    public static void i(MaxAdViewImpl ad) {
    }
}
