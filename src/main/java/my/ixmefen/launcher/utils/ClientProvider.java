package my.ixmefen.launcher.utils;

import okhttp3.OkHttpClient;

/** The one HTTP client the launcher's calls share. */
public final class ClientProvider {
    private static OkHttpClient client;

    private ClientProvider() {
    }

    public static synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
