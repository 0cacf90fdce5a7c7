// Stand-in for PRDownloader's OnDownloadListener: completion or error, on the main thread.
package request;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(Exception error);
}
