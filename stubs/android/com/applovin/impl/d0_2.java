// Stand-in for an AppLovin internal (obfuscated com.applovin.impl.d0_2); compile only.
package com.applovin.impl;

public class d0_2 {
    public static void a(d0_2 target, boolean flag, Runnable runnable) {
    }
}
