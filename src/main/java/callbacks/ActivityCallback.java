package callbacks;

import android.app.AlertDialog;

import app.launcher.handlers.DialogClickListener;

import my.ixmefen.launcher.R;
import my.ixmefen.launcher.SplashActivity;

/** The data loader's error report on the splash: a dialog offering a retry or the website. */
public final class ActivityCallback {
    public final Object host;

    public ActivityCallback(SplashActivity host) {
        this.host = host;
    }

    /** Drops the failed loader, so a retry makes a new one. */
    public void onError(String message) {
        SplashActivity splash = (SplashActivity) host;
        splash.runOnUiThread(() -> {
            splash.dataLoader = null;
            new AlertDialog.Builder(splash)
                    .setMessage(message)
                    .setPositiveButton(R.string.loader_retry, new DialogClickListener(this, 0))
                    .setNegativeButton(R.string.loader_website, new DialogClickListener(this, 1))
                    .setCancelable(false)
                    .show();
        });
    }
}
