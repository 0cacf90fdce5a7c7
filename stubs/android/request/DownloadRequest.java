// Stand-in for PRDownloader's DownloadRequest: one file download and its listeners.
package request;

public final class DownloadRequest {
    public String url;
    public String dirPath;
    public String fileName;
    public int readTimeout;
    public int connectTimeout;
    public Object headers;
    public ProgressListener progressListener;
    public DownloadListener downloadListener;
    public int downloadId;
    public int status;
    public int sequenceNumber;
}
