// Stand-in for Firebase Analytics' service root (obfuscated w1.t0_2); compile only.
package w1;

public class t0_2 {
    public String b;
    public U_2 i;
    public Object n;

    public static void j(Object component) {
    }

    public boolean k() {
        return false;
    }

    public Tracker o() {
        return null;
    }

    /** The session tracker. */
    public static class Tracker {
        public void r() {
        }
    }
}
