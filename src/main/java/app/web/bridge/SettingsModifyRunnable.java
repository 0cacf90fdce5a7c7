/*
 * Handles the modify-files toggle for the settings bridge; any kind other than 0 instead forwards
 * the flag to b4.r on a b4 target. For kind 0, enabling builds a confirm dialog whose first button
 * (SettingsDialogClickListener kind 0) sets a preference to true and opens system settings, and
 * whose second button only reloads. Disabling writes false at once, exports preferences and
 * reloads.
 */
package app.web.bridge;

import com.applovin.impl.b4;

import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import strings.StringDecryptor;

public final class SettingsModifyRunnable implements Runnable {
    public final int kind;
    /**
     * target is untyped because it is a SettingsJsBridge for kind 0 and a b4 for any other kind;
     * the cast in run must match the kind given to the constructor.
     */
    public final Object target;
    public final boolean enabled;

    public SettingsModifyRunnable(Object bridge, boolean enabled, int kind) {
        this.kind = kind;
        this.target = bridge;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsJsBridge settingsJsBridge = (SettingsJsBridge) this.target;
                SettingsPageFragment settingsPageFragment = settingsJsBridge.fragment;
                // Enabling writes nothing here; only the dialog's first button changes a
                // preference.
                if (this.enabled) {
                    F1.f_2 builder = new F1.f_2(settingsPageFragment.requireActivity());
                    String title = StringDecryptor.decrypt(-59377076807796L);
                    g.d_2 params = (g.d_2) builder.b;
                    params.d = title;
                    params.f = StringDecryptor.decrypt(-59415731513460L);
                    builder.b(StringDecryptor.decrypt(-60068566542452L), new SettingsDialogClickListener(settingsJsBridge, 0));
                    String secondButtonText = StringDecryptor.decrypt(-60081451444340L);
                    SettingsDialogClickListener secondListener = new SettingsDialogClickListener(settingsJsBridge, 1);
                    params.i = secondButtonText;
                    params.j = secondListener;
                    params.k = false;
                    builder.c();
                    return;
                }
                settingsPageFragment.preferences.edit().putBoolean(StringDecryptor.decrypt(-59321242232948L), false).apply();
                LauncherUtils.exportPreferences(settingsPageFragment.requireContext());
                SettingsPageFragment.reload(settingsPageFragment);
                return;
            default:
                b4.r((b4) this.target, this.enabled);
                return;
        }
    }
}
