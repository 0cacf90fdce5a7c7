// Stand-in for an AppLovin internal (obfuscated com.applovin.impl.s1_2); compile only.
package com.applovin.impl;

import android.app.Activity;
import android.view.View;

import com.applovin.impl.sdk.j_2;

public class s1_2 {
    public static void T(s1_2 target, Activity activity, j_2 sdk, View view) {
    }
}
