// Stand-in for PRDownloader's DefaultExecutorSupplier: the pool that runs downloads.
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorSupplier {
    public final ExecutorService downloadExecutor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "download");
        thread.setDaemon(true);
        return thread;
    });
}
