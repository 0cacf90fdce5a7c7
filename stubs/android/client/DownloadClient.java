// Stand-in for PRDownloader's DefaultHttpClient: opens the GET, asking for the rest of a partial file.
package client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import downloader.DownloadConfig;
import request.DownloadRequest;

public final class DownloadClient {
    public HttpURLConnection connect(DownloadRequest request, long fromByte) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setInstanceFollowRedirects(true);
        if (DownloadConfig.instance.userAgent != null) {
            connection.setRequestProperty("User-Agent", DownloadConfig.instance.userAgent);
        }
        if (fromByte > 0) {
            connection.setRequestProperty("Range", "bytes=" + fromByte + "-");
        }
        // This stub returns the connection without calling connect(), unlike PRDownloader's
        // DefaultHttpClient, which connects before returning.
        return connection;
    }
}
