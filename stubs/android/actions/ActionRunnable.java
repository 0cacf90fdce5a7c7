// Stand-in for a library task runnable posted to the serial executor; compile only.
package actions;

public final class ActionRunnable implements Runnable {
    public ActionRunnable(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
