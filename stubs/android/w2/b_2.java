// Stand-in for Crashlytics' settings (obfuscated w2.b_2); compile only.
package w2;

public class b_2 {
}
