// Stand-in for an AppLovin SDK internal task (obfuscated com.applovin.impl.sdk.b_2); compile only.
package com.applovin.impl.sdk;

public class b_2 {
    public static void a(b_2 target) {
    }
}
