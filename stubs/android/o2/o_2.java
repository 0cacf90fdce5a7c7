// Stand-in for Crashlytics' CrashlyticsController (obfuscated o2.o_2); compile only.
package o2;

import com.google.android.gms.tasks.Task;

public class o_2 {
    public Reports m;
    public Session e;

    public static Task a(o_2 controller) {
        return null;
    }

    /** The report manager. */
    public static class Reports {
        public Task l(Object executor, Object sessionId) {
            return null;
        }
    }

    /** The current session. */
    public static class Session {
        public Object a;
    }
}
