// Stand-in for PRDownloader's DownloadRequestQueue: the requests in flight, by id.
package downloader;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import request.DownloadRequest;

public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();
    /**
     * Only state; PRDownloader's queue also adds and cancels requests.
     */
    public final ConcurrentHashMap<Integer, DownloadRequest> currentRequests = new ConcurrentHashMap<>();
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }
}
