// Stand-in for an AppLovin SDK internal task (obfuscated com.applovin.impl.sdk.f_2); compile only.
package com.applovin.impl.sdk;

public class f_2 {
    public static void a(f_2 target) {
    }
}
