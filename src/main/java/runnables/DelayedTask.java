package runnables;

import app.web.bridge.ServerPingRunnable;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;

import strings.StringDecryptor;

/**
 * Kind 1 is the information page's periodic refresh: while the page is added and has its web
 * view, it pings the server again under the current generation and runs again after
 * {@link #PERIOD_MS}. The page removes it on pause and when its view goes.
 */
public final class DelayedTask implements Runnable {
    public static final long PERIOD_MS = 3000;
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind != 1) {
            return;
        }
        InformationPageFragment fragment = (InformationPageFragment) target;
        if (!fragment.isAdded() || fragment.webView == null) {
            return;
        }
        new Thread(new ServerPingRunnable(fragment, fragment.generation, 0), StringDecryptor.decrypt(-57908197992564L)).start();
        fragment.mainHandler.postDelayed(this, PERIOD_MS);
    }
}
