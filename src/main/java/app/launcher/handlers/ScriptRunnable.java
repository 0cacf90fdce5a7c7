package app.launcher.handlers;

import app.launcher.data.DataLoader;

import my.ixmefen.launcher.SplashActivity;

/** Runnable posted by the data loader; the step is selected by {@link #kind}. */
public final class ScriptRunnable implements Runnable {
    /**
     * 18 sends text to the splash page.
     */
    public final int kind;
    public final DataLoader loader;
    public final String text;

    public ScriptRunnable(DataLoader loader, int kind, String text) {
        this.kind = kind;
        this.loader = loader;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.kind == 18) {
            ((SplashActivity) this.loader.activity).sendMessageToWeb(this.text);
        }
    }
}
