// Stand-in for AppLovin's internal full-screen ad implementation; compile only.
package com.applovin.impl.mediation.ads;

public class MaxFullscreenAdImpl {
    public static void i(MaxFullscreenAdImpl ad) {
    }

    public static class b_2 {
        public static void e(b_2 listener) {
        }
    }
}
