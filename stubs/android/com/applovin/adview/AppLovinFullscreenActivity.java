// Stand-in for AppLovin's full-screen ad activity; compile only.
package com.applovin.adview;

public class AppLovinFullscreenActivity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
