// Stand-in for PRDownloader's OnProgressListener: told each block of bytes written, on the download thread.
package request;

import progress.DownloadProgress;

public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
