/*
 * Shared Runnable whose kind decides both how first and second are cast and what runs. Kind 0
 * saves a boolean from the settings bridge and then calls openSystemSettings. Kind 1 calls d0_2.a
 * with the flag and a Runnable. Kind 2 passes the flag, a MaxAd revenue listener and an ad to
 * l2_2.A, and any other kind passes the flag, an ad request listener and an ad unit id to l2_2.H.
 */
package app.web.bridge;

import com.applovin.impl.d0_2;
import com.applovin.impl.l2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;

import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;

public final class SettingsSaveRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;

    /**
     * This constructor accepts any kind, so callers must pass objects that match that kind's casts
     * in run, or run throws ClassCastException.
     */
    public SettingsSaveRunnable(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    public SettingsSaveRunnable(SettingsJsBridge bridge, String key, boolean value) {
        this.kind = 0;
        this.first = bridge;
        this.second = key;
        this.flag = value;
    }

    public SettingsSaveRunnable(d0_2 target, boolean flag, Runnable runnable) {
        this.kind = 1;
        this.first = target;
        this.flag = flag;
        this.second = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsJsBridge bridge = (SettingsJsBridge) this.first;
                SettingsPageFragment fragment = bridge.fragment;
                // apply() makes the value visible in memory before openSystemSettings runs.
                fragment.preferences.edit().putBoolean((String) this.second, this.flag).apply();
                SettingsPageFragment.openSystemSettings(fragment);
                return;
            case 1:
                d0_2.a((d0_2) this.first, this.flag, (Runnable) this.second);
                return;
            case 2:
                MaxAdRevenueListener maxAdRevenueListener = (MaxAdRevenueListener) this.first;
                MaxAd maxAd = (MaxAd) this.second;
                l2_2.A(this.flag, maxAdRevenueListener, maxAd);
                return;
            default:
                MaxAdRequestListener maxAdRequestListener = (MaxAdRequestListener) this.first;
                String adUnitId = (String) this.second;
                l2_2.H(this.flag, maxAdRequestListener, adUnitId);
                return;
        }
    }
}
