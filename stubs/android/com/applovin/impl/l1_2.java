// Stand-in for AppLovin's internal event (obfuscated com.applovin.impl.l1_2); compile only.
package com.applovin.impl;

public class l1_2 {
}
