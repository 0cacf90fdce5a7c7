// Stand-in for Firebase Analytics' session manager (obfuscated w1.x1_2); compile only.
package w1;

import android.os.Bundle;

public class x1_2 {
    public t0_2 a;

    public void e() {
    }

    public void p() {
    }

    public Store a() {
        return null;
    }

    public U_2 f() {
        return null;
    }

    public Events i() {
        return null;
    }

    /** The persisted session values. */
    public static class Store {
        public LongValue q, r;
        public FlagValue m;
        public TextValue w;

        public boolean m(long now) {
            return false;
        }
    }

    /** A stored long. */
    public static class LongValue {
        public void b(long value) {
        }
    }

    /** A stored flag. */
    public static class FlagValue {
        public void a(boolean value) {
        }

        public boolean b() {
            return false;
        }
    }

    /** A stored text. */
    public static class TextValue {
        public String e() {
            return null;
        }
    }

    /** The event and user-property logger. */
    public static class Events {
        public void q(long time, Object value, String origin, String name) {
        }

        public void p(long time, Bundle params, String origin, String name) {
        }
    }
}
