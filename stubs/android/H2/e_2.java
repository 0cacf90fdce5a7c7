// Stand-in for Crashlytics' HTTP request options (obfuscated H2.e_2); compile only.
package H2;

public class e_2 {
}
