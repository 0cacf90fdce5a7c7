// Stand-in for the Measurement SDK's deferred listener registration (obfuscated o0_2); compile only.
package com.google.android.gms.internal.measurement;

public class o0_2 {

    public o0_2(l0_2 sdk, k0_2 listener, int kind) {
    }
}
