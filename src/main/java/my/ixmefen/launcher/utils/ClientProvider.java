package my.ixmefen.launcher.utils;

import http.HttpClient;

/** The one HTTP client the launcher's calls share. */
public final class ClientProvider {
    private static HttpClient client;

    private ClientProvider() {
    }

    public static synchronized HttpClient get() {
        if (client == null) {
            client = new HttpClient();
        }
        return client;
    }
}
