// Stand-in for PRDownloader's Core (download side): holds the executor supplier.
package executor;

public final class TaskCore {
    private static final TaskCore INSTANCE = new TaskCore();
    public final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    public static TaskCore getInstance() {
        return INSTANCE;
    }
}
