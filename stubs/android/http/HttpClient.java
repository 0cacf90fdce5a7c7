// Stand-in for OkHttp's OkHttpClient: opens plain HttpURLConnection GETs with its timeouts.
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpClient {
    public int connectTimeout = 30000;
    public int readTimeout = 30000;

    /** Blocking GET; any HTTP status answers with its body (as OkHttp's onResponse does). */
    public String get(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        try {
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            return body.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Runs a call on a background thread, as OkHttp's dispatcher does. */
    public void execute(Runnable call) {
        new Thread(call, "HttpCall").start();
    }
}
