// Stand-in for OkHttp's RealCall: enqueue runs the GET off the calling thread and answers the callback.
package call;

import app.handler.DelegatingAdapter;
import H3.w_2;
import http.HttpClient;
import http.HttpRequest;

import java.io.IOException;

public final class HttpCall {
    private final HttpClient client;
    private final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    /** Response → handleVersionResponse (on the call's thread); network failure → reportStatus. */
    public void enqueue(DelegatingAdapter callback) {
        client.execute(() -> {
            String body;
            try {
                body = client.get(request);
            } catch (IOException e) {
                callback.reportStatus();
                return;
            }
            callback.handleVersionResponse(new w_2(body));
        });
    }
}
