// Stand-in for PRDownloader's DownloadTask: writes url to dirPath/fileName via a .temp file, resumable through the store.
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import I0.b_2;
import I0.c_2;
import client.DownloadClient;
import progress.DownloadProgress;
import request.DownloadRequest;

public final class DownloadTask implements Runnable {
    private static final long SYNC_BYTES = 65536;
    private final DownloadRequest request;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    public static File tempFile(String dirPath, String fileName) {
        return new File(dirPath, fileName + ".temp");
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        b_2 store = DownloadConfig.instance.adapter;
        DownloadClient client = DownloadConfig.instance.client != null ? DownloadConfig.instance.client : new DownloadClient();
        File temp = tempFile(request.dirPath, request.fileName);
        long done = 0;
        try {
            c_2 model = store != null ? store.r(request.downloadId) : null;
            // A row whose temp file still holds its bytes resumes there; anything else starts over.
            if (model != null && request.url.equals(model.b) && model.g > 0 && temp.length() == model.g) {
                done = model.g;
            } else {
                temp.delete();
                if (model != null) {
                    store.remove(request.downloadId);
                    model = null;
                }
            }
            HttpURLConnection connection = client.connect(request, done);
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : done + length;
                if (store != null && model == null) {
                    model = new c_2();
                    model.a = request.downloadId;
                    model.b = request.url;
                    model.d = request.dirPath;
                    model.e = request.fileName;
                    model.f = total;
                    model.h = System.currentTimeMillis();
                    store.q(model);
                }
                long synced = done;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, done > 0)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // The loop never checks for pause or cancel, which PRDownloader's task does
                    // while reading.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (request.progressListener != null) {
                            // Progress is reported on this download thread after every buffer,
                            // while PRDownloader delivers it on the main thread.
                            request.progressListener.onProgress(new DownloadProgress(done, total));
                        }
                        if (store != null && done - synced >= SYNC_BYTES) {
                            out.flush();
                            store.h(request.downloadId, done, System.currentTimeMillis());
                            synced = done;
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            File target = new File(request.dirPath, request.fileName);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            if (store != null) {
                store.remove(request.downloadId);
            }
            RequestQueue.getInstance().currentRequests.remove(request.downloadId);
            if (request.downloadListener != null) {
                main.post(request.downloadListener::onDownloadComplete);
            }
        } catch (IOException | RuntimeException e) {
            if (store != null && done > 0) {
                store.h(request.downloadId, done, System.currentTimeMillis());
            }
            RequestQueue.getInstance().currentRequests.remove(request.downloadId);
            if (request.downloadListener != null) {
                main.post(() -> request.downloadListener.onError(e));
            }
        }
    }
}
