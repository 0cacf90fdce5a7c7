// Stand-in for a merged library type (obfuscated F2.g_2: Crashlytics HTTP request headers, navigation deep-link request); compile only.
package F2;

public class g_2 {
    /** The header map (a HashMap). */
    public Object c;
    /** The deep-link request's intent. */
    public android.content.Intent a;

    public g_2() {
    }

    public g_2(android.content.Intent intent) {
        this.a = intent;
    }
}
