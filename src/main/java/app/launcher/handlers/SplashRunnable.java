package app.launcher.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.UpdateService;

import strings.StringDecryptor;

/** Runnable for the splash screen; the step is selected by {@link #kind}. */
public final class SplashRunnable implements Runnable {
    /**
     * 0 binds to UpdateService; any other value hides the GL surface view.
     */
    public final int kind;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashActivity splash = this.activity;
        switch (this.kind) {
            case 0:
                splash.getClass();
                try {
                    // BIND_AUTO_CREATE creates the service if it is not running. A failed bind is
                    // swallowed and leaves no connection.
                    splash.bindService(new Intent(splash, UpdateService.class), splash.serviceConnection, Context.BIND_AUTO_CREATE);
                    return;
                } catch (Exception e) {
                    StringDecryptor.decrypt(-37219340527732L);
                    StringDecryptor.decrypt(-37283765037172L);
                    e.getMessage();
                    return;
                }
            default:
                // GONE rather than INVISIBLE, so the view also stops taking layout space.
                splash.glSurfaceView.setVisibility(View.GONE);
                return;
        }
    }
}
