// Stand-in for PRDownloader's Core (background side): holds the background executor.
package core;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    public final ExecutorHolder executors = new ExecutorHolder();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }
}
