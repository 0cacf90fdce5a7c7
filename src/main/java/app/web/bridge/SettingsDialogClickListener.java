/*
 * Dialog button handler for the settings bridge, chosen by kind. Kind 0 sets a preference to true,
 * calls openSystemSettings and then reloads the page. Every other kind only reloads the page.
 * SettingsModifyRunnable uses kinds 0 and 1 for its two buttons, and FilesTypeRunnable uses kind 2
 * for the second button of its confirm dialog.
 */
package app.web.bridge;

import android.content.DialogInterface;

import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import strings.StringDecryptor;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsJsBridge owner;

    public SettingsDialogClickListener(SettingsJsBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                SettingsPageFragment settingsPageFragment = this.owner.fragment;
                settingsPageFragment.preferences.edit().putBoolean(StringDecryptor.decrypt(-60111516215412L), true).apply();
                SettingsPageFragment.openSystemSettings(settingsPageFragment);
                SettingsPageFragment.reload(settingsPageFragment);
                return;
            case 1:
                SettingsPageFragment.reload(this.owner.fragment);
                return;
            default:
                SettingsPageFragment.reload(this.owner.fragment);
                return;
        }
    }
}
