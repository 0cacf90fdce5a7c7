// Stand-in for AppLovin's internal SDK instance (obfuscated com.applovin.impl.sdk.j_2); compile only.
package com.applovin.impl.sdk;

public class j_2 {
}
