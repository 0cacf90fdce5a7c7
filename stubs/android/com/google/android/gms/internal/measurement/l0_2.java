// Stand-in for the Measurement SDK (obfuscated l0_2); compile only.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;

public class l0_2 {
    public final ArrayList e = new ArrayList();
    public Service h;

    public void b(o0_2 task) {
    }

    /** The remote measurement service. */
    public interface Service {
        void registerOnMeasurementEventListener(k0_2 listener) throws RemoteException;
    }
}
