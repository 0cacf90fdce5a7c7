// Stand-in for androidx.core's TraceCompat; compile only.
package tracing;

public final class TraceHelper {
    public static int mode;
}
