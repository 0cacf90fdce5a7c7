// Stand-in for Firebase Analytics' logger (obfuscated w1.U_2); compile only.
package w1;

public class U_2 {
    public Log n;

    public boolean q(int level) {
        return false;
    }

    /** One log level. */
    public static class Log {
        public void c(Object value, String message) {
        }

        public void d(String message) {
        }
    }
}
