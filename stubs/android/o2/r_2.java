// Stand-in for Crashlytics' analytics breadcrumb handler (obfuscated o2.r_2); compile only.
package o2;

public class r_2 {
    public s_2 a;
}
