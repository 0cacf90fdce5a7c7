/*
 * Handles a splash-screen dialog button: kind 0 starts loading in the SplashActivity held by the
 * callback, and any other kind opens the launcher base URL through an intent.
 */
package app.launcher.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import callbacks.ActivityCallback;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.utils.LauncherUtils;

import strings.StringDecryptor;

/** Dialog button listener whose action is selected by {@link #kind}. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ActivityCallback callback;

    public DialogClickListener(ActivityCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // The callback's host must be a SplashActivity, or the cast throws.
                SplashActivity splash = (SplashActivity) this.callback.host;
                SplashActivity.startLoading(splash);
                return;
            default:
                ActivityCallback current = this.callback;
                current.getClass();
                // The intent action is decrypted at click time; the data is the base URL parsed as
                // a Uri.
                Intent intent = new Intent(StringDecryptor.decrypt(-33736122050676L), Uri.parse(LauncherUtils.baseUrl));
                ((SplashActivity) current.host).startActivity(intent);
                return;
        }
    }
}
