// Stand-in for Play services' ApiException (obfuscated g1.d_2); compile only.
package g1;

public class d_2 extends Exception {
    public Status a;

    /** The status with its code. */
    public static class Status {
        public int a;
    }
}
