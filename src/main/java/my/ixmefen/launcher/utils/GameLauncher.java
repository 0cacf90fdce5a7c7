package my.ixmefen.launcher.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import my.ixmefen.launcher.IntroActivity;
import network.ServerEndpoint;
import requests.RequestResult;

/**
 * Starts the game through the intro, which forwards its extras to the game activity: the server
 * endpoint the launch applied ("host", "port").
 */
public final class GameLauncher {
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";

    private GameLauncher() {
    }

    public static void launch(FragmentActivity activity, RequestResult result) {
        ServerEndpoint endpoint = LauncherUtils.loadServerEndpoint();
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.putExtra(EXTRA_HOST, String.valueOf(endpoint.host));
        intent.putExtra(EXTRA_PORT, String.valueOf(endpoint.port));
        activity.startActivity(intent);
    }
}
