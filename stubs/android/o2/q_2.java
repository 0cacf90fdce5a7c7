// Stand-in for a Crashlytics log-write runnable (obfuscated o2.q_2); compile only.
package o2;

public final class q_2 implements Runnable {

    public q_2(s_2 controller, long timestamp, String message, int kind) {
    }

    @Override
    public void run() {
    }
}
