// Stand-in for PRDownloader's entry point: initialize() sets up the request queue.
package download;

import downloader.RequestQueue;

public final class DownloadManager {
    private DownloadManager() {
    }

    public static void initialize() {
        RequestQueue.getInstance();
    }
}
