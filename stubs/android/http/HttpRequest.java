// Stand-in for OkHttp's Request: the URL of a GET.
package http;

public final class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }
}
