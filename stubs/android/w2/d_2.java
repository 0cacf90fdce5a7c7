// Stand-in for Crashlytics' settings request data (obfuscated w2.d_2); compile only.
package w2;

public class d_2 {
    public String a, b, c, d, f, g, h;
    public int i;
    public Installation e;

    /** The installation id provider. */
    public static class Installation {
        public Id c() {
            return null;
        }
    }

    /** An installation id. */
    public static class Id {
        public String a;
    }
}
