package tasks;

import android.content.Context;

import app.web.bridge.CallbackRunnable;
import app.web.bridge.InfoActionRunnable;
import app.web.bridge.InfoJsBridge;

import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.utils.ConfigFlagLoader;
import my.ixmefen.launcher.utils.FileIntegrityChecker;
import my.ixmefen.launcher.utils.LauncherUtils;
import network.ServerEndpoint;
import requests.RequestResult;

/**
 * Kind 1 is the play request, run on its own thread by InfoActionRunnable: a file-integrity report
 * stops it and is shown in a dialog; otherwise the server endpoint and the backend's flag are read
 * and the result goes back to the UI thread (CallbackRunnable mode 0), which launches the game or
 * shows why not.
 */
public final class PlayTaskRunnable implements Runnable {
    public final InfoJsBridge bridge;
    public final Context context;
    public final String nick;
    public final int kind;

    public PlayTaskRunnable(InfoJsBridge bridge, Context context, String nick, int kind) {
        this.bridge = bridge;
        this.context = context;
        this.nick = nick;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 1) {
            return;
        }
        InformationPageFragment fragment = bridge.fragment;
        String report = FileIntegrityChecker.buildIntegrityReport(context);
        if (report != null) {
            if (fragment.getActivity() != null) {
                fragment.requireActivity().runOnUiThread(new InfoActionRunnable(bridge, report, 2));
            }
            return;
        }
        ServerEndpoint endpoint = LauncherUtils.loadServerEndpoint();
        boolean blocked = false;
        RequestResult result;
        try {
            blocked = !new ConfigFlagLoader().call();
            result = new RequestResult(true, null);
        } catch (Exception e) {
            result = new RequestResult(false, e.getMessage());
        }
        if (fragment.getActivity() != null) {
            fragment.requireActivity().runOnUiThread(new CallbackRunnable(bridge, result, endpoint, blocked, 0));
        }
    }
}
