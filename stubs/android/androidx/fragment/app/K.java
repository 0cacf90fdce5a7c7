// Stand-in for androidx.fragment.app.FragmentManager's LaunchedFragmentInfo (obfuscated K); compile only.
package androidx.fragment.app;

public class K {
    public String a;
    public int b;
}
