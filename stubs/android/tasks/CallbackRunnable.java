// Stand-in for androidx.core.app.ActivityRecreator's posted callback task; compile only.
package tasks;

public final class CallbackRunnable implements Runnable {
    public CallbackRunnable(Object owner, int kind, Object value) {
    }

    @Override
    public void run() {
    }
}
