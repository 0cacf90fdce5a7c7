/*
 * Queries the stored game server and reports the result to the information page. Mode 0 loads the
 * endpoint and tries up to three UDP queries. It then posts to the web view either an
 * ApplyPingResultRunnable with the figures or a mode 1 instance of this class. Mode 1 counts
 * failed rounds in fragment.counter, and from the third one on it clears scriptReady and runs a
 * script in the page. Both modes drop their work when requestId no longer matches
 * fragment.generation.
 */
package app.web.bridge;

import android.content.Context;
import android.view.View;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.UdpQueryClient;
import strings.StringDecryptor;

public final class ServerPingRunnable implements Runnable {
    public final int mode;
    public final InformationPageFragment fragment;
    public final long requestId;

    public ServerPingRunnable(final InformationPageFragment fragment, final long requestId, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.requestId = requestId;
    }

    @Override
    public final void run() {

        switch (mode)
        {
            case 0:
                // Both stay null unless a reply parses, so null afterwards means the whole query
                // failed.
                Integer responseTime = null;
                Integer maxPlayers = null;

                try {
                    // Stops at once, posting nothing, when fragment.isAdded() is false.
                    if (!fragment.isAdded()) {
                        return;
                    }

                    Context context = fragment.requireContext().getApplicationContext();
                    var serverData = LauncherUtils.loadServerEndpoint();

                    if (!serverData.isValid()) {
                        return;
                    }

                    LauncherUtils.applyServerEndpoint(context, serverData);

                    // The port is stored as a String. A non-numeric value throws here, lands in
                    // the catch below and is reported as a failure.
                    int port = Integer.parseInt((String) serverData.port);

                    // Up to three attempts, pausing between failed ones.
                    for (int attempt = 0; attempt < 3 && responseTime == null; ++attempt) {
                        // Each attempt uses a new client, and its socket is closed in the finally
                        // block whether the query succeeded or threw.
                        var client = new UdpQueryClient((String) serverData.host, port);
                        try {
                            if (client.verifyServerResponse()) {
                                String[] info = client.queryServerInfo();

                                // A reply counts only if it has at least three fields, read from
                                // indexes 1 and 2. A parse error here skips the remaining attempts
                                // through the outer catch.
                                if (info != null && info.length >= 3) {
                                    responseTime = Integer.parseInt(info[1]);
                                    maxPlayers = Integer.parseInt(info[2]);
                                }
                            }
                        } finally {
                            if (client.socket != null) {
                                client.socket.close();
                            }
                        }

                        // There is no pause after the last attempt, so a full failure costs two
                        // 350 ms waits.
                        if (responseTime == null && attempt < 2) {
                            Thread.sleep(350L);
                        }
                    }
                } catch (Exception ignored) {}

                // Reached after success, failure or any caught exception, but not after the early
                // returns above.
                if (this.requestId == fragment.generation) {
                    View webView = fragment.webView;
                    if (webView != null) {
                        if (responseTime != null && maxPlayers != null) {
                            int finalResponseTime = responseTime;
                            // maxPlayers is raised to at least 1, so a reported 0 is posted as 1.
                            int finalMaxPlayers = Math.max(1, maxPlayers);
                            fragment.webView.post(new ApplyPingResultRunnable(fragment, this.requestId, finalResponseTime, finalMaxPlayers));
                        } else {
                            // A failed query posts mode 1 with the same requestId in place of a
                            // result.
                            webView.post(new ServerPingRunnable(fragment, this.requestId, 1));
                        }
                    }
                }
                break;
            default:
                // Mode 1 does nothing if a newer request has started, the web view is gone, or the
                // page is not ready.
                if (this.requestId != fragment.generation || fragment.webView == null || !fragment.pageReady) return;

                // ApplyPingResultRunnable resets counter to 0 on success. The script therefore
                // runs on the third failure since then, at count 3, and on each failure after
                // that.
                if (++fragment.counter >= 3) {
                    fragment.scriptReady = false;

                    fragment.webView.evaluateJavascript(StringDecryptor.decrypt(-58290450081908L), null);
                }
                break;
        }

    }
}
