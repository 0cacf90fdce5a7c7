// Stand-in for an AppLovin internal (obfuscated com.applovin.impl.b4); compile only.
package com.applovin.impl;

public class b4 {
    public static void r(b4 target, boolean flag) {
    }
}
