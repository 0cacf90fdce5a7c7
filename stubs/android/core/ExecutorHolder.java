// Stand-in for PRDownloader's background-task executor.
package core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "downloader-background");
        thread.setDaemon(true);
        return thread;
    });
}
