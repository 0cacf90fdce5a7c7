// Stand-in for PRDownloader's background-task executor: runs each task at once in the caller.
package core;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public final Executor executor = Runnable::run;
}
