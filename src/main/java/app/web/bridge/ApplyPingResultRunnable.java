/*
 * Runnable that applies one finished server query result to the information page fragment.
 */
package app.web.bridge;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;

public final class ApplyPingResultRunnable implements Runnable {
    public final InformationPageFragment fragment;
    public final long requestId;
    public final int ping;
    public final int playerCount;

    public ApplyPingResultRunnable(final InformationPageFragment fragment, final long requestId, final int ping, final int playerCount) {
        super();
        this.fragment = fragment;
        this.requestId = requestId;
        this.ping = ping;
        this.playerCount = playerCount;
    }

    @Override
    public final void run() {
        // Ignore results from an outdated request.
        if (requestId == fragment.generation) {
            // Resetting counter clears the failure count built up by ServerPingRunnable mode 1,
            // and setting scriptReady back to true re-arms it. The ping goes into progress and the
            // player count into refreshInterval before pushProgress runs.
            fragment.counter = 0;
            fragment.progress = ping;
            fragment.refreshInterval = playerCount;
            fragment.scriptReady = true;
            fragment.pushProgress();
        }
    }
}
