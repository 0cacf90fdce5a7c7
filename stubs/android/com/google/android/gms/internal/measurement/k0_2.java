// Stand-in for the Measurement SDK's event-listener wrapper (obfuscated k0_2); compile only.
package com.google.android.gms.internal.measurement;

public class k0_2 {

    public k0_2(g2.b_2 listener) {
    }
}
