// Stand-in for an AppLovin SDK internal task (obfuscated com.applovin.impl.sdk.k_2); compile only.
package com.applovin.impl.sdk;

public class k_2 {
    public static void b(k_2 target) {
    }
}
