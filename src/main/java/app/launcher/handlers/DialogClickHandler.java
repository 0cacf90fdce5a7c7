/*
 * Routes a dialog button click according to kind. Kind 0 finishes the splash activity held by an
 * UpdateMessageHandler. Kind 1 replaces the update activity with a new splash activity. Any other
 * kind starts an activity for a DataLoader, using an action string and a URI prefix from
 * StringDecryptor followed by the package name. The target's type must match the kind, or the
 * casts throw ClassCastException.
 */
package app.launcher.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import callbacks.ActivityCallback;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.UpdateActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 and 1 expect an UpdateMessageHandler target, and every
     * other value expects a DataLoader.
     */
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((SplashActivity) ((UpdateMessageHandler) this.target).target).finish();
                return;
            case 1:
                UpdateMessageHandler handler = (UpdateMessageHandler) this.target;
                UpdateActivity updateActivity = (UpdateActivity) handler.target;
                updateActivity.startActivity(new Intent(updateActivity, SplashActivity.class));
                updateActivity.finish();
                return;
            default:
                app.launcher.data.DataLoader dataLoader = (app.launcher.data.DataLoader) this.target;
                SplashActivity splashActivity = (SplashActivity) dataLoader.activity;
                try {
                    String action = strings.StringDecryptor.decrypt(-76926313179252L);
                    String uriPrefix = strings.StringDecryptor.decrypt(-77115291740276L);
                    // The package name is appended straight after the prefix, with no separator
                    // added here.
                    Uri uri = Uri.parse(uriPrefix + splashActivity.getPackageName());
                    Intent intent = new Intent(action, uri);
                    splashActivity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    dataLoader.running = false;
                    String failureMessage = strings.StringDecryptor.decrypt(-77153946445940L);
                    ActivityCallback callback = (ActivityCallback) dataLoader.callback;
                    callback.onError(failureMessage);
                    return;
                }
        }
    }
}
