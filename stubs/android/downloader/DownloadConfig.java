// Stand-in for PRDownloader's config and component holder: timeouts, user agent, HTTP client, resume store.
package downloader;

import I0.b_2;
import client.DownloadClient;

public final class DownloadConfig {
    public static final DownloadConfig instance = new DownloadConfig();
    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public DownloadClient client;
    public b_2 adapter;
}
