// Stand-in for an AppLovin SDK network internal (obfuscated com.applovin.impl.sdk.network.b_2); compile only.
package com.applovin.impl.sdk.network;

public class b_2 {
    public static void d(b_2 target) {
    }
}
