/*
 * Confirm handler for a files-type change. It stores filesType in the settings fragment's
 * preferences, calls exportPreferences, starts SplashActivity and finishes the current activity.
 */
package app.web.bridge;

import android.content.DialogInterface;
import android.content.Intent;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import strings.StringDecryptor;

public final class RestartClickListener implements DialogInterface.OnClickListener {
    public final SettingsJsBridge owner;
    public final String filesType;

    public RestartClickListener(SettingsJsBridge owner, String filesType) {
        this.owner = owner;
        this.filesType = filesType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsPageFragment settingsPageFragment = this.owner.fragment;
        // apply() updates the in-memory preferences at once and writes to disk later, so the value
        // is already visible to exportPreferences and the restart that follow, even while the disk
        // write is pending.
        settingsPageFragment.preferences.edit().putString(StringDecryptor.decrypt(-59273997592692L), this.filesType).apply();
        LauncherUtils.exportPreferences(settingsPageFragment.requireContext());
        settingsPageFragment.startActivity(new Intent(settingsPageFragment.requireContext(), SplashActivity.class));
        settingsPageFragment.requireActivity().finish();
    }
}
