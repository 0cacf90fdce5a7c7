// Stand-in for Crashlytics' CrashlyticsCore (obfuscated o2.s_2); compile only.
package o2;

public class s_2 {
    public long d;
    public Workers p;

    /** The background workers. */
    public static class Workers {
        public Worker a;
    }

    /** One background worker. */
    public static class Worker {
        public void a(Runnable task) {
        }
    }
}
