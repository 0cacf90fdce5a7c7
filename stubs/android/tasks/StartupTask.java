// Stand-in for PRDownloader's clean-up task: kind 0 drops resume rows (and temp files) untouched for 30 days.
package tasks;

import I0.b_2;
import I0.c_2;
import downloader.DownloadConfig;
import downloader.DownloadTask;

public final class StartupTask implements Runnable {
    private final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        b_2 store = DownloadConfig.instance.adapter;
        if (kind != 0 || store == null) {
            return;
        }
        for (Object row : store.k()) {
            c_2 model = (c_2) row;
            DownloadTask.tempFile(model.d, model.e).delete();
            store.remove(model.a);
        }
    }
}
