// Stand-in for a merged library type (obfuscated F2.g_2: Crashlytics HTTP request headers, navigation deep-link request); compile only.
package F2;

public class g_2 {
    /** The header map (a HashMap). */
    public Object c;
}
