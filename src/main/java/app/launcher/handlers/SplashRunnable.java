package app.launcher.handlers;

import android.content.Intent;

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

    public SplashRunnable(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashActivity splash = this.activity;
        switch (this.kind) {
            case 0:
                int i = SplashActivity.STARTUP_STATE;
                splash.getClass();
                try {
                    // Flag 1 is BIND_AUTO_CREATE, so the service is created if not running. A
                    // failed bind is swallowed and leaves no connection.
                    splash.bindService(new Intent(splash, UpdateService.class), splash.serviceConnection, 1);
                    return;
                } catch (Exception e) {
                    StringDecryptor.decrypt(-37219340527732L);
                    StringDecryptor.decrypt(-37283765037172L);
                    e.getMessage();
                    return;
                }
            default:
                // 8 is View.GONE, so the view also stops taking layout space.
                splash.glSurfaceView.setVisibility(8);
                return;
        }
    }
}
