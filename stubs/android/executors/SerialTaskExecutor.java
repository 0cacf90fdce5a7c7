// Stand-in for androidx's serial task executor; compile only.
package executors;

public class SerialTaskExecutor {
    public void execute(Runnable runnable) {
    }
}
