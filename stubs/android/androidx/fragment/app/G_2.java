// Stand-in for androidx.fragment.app's FragmentManager menu provider (obfuscated G_2); compile only.
package androidx.fragment.app;

public class G_2 implements P.p_2 {
    public O_2 a;
}
