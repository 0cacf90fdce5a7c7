// Stand-in for OkHttp's Request.Builder (obfuscated handlers.ProgressCallback).
package handlers;

import http.HttpRequest;

public final class ProgressCallback {
    private String url;

    public ProgressCallback setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(url);
    }
}
