// Stand-in for Crashlytics' breadcrumb source (obfuscated n2.a_2); compile only.
package n2;

public interface a_2 {
    void g(o2.r_2 handler);
}
