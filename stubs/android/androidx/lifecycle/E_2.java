// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (obfuscated E_2); compile only.
package androidx.lifecycle;

public class E_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public v_2 f;
}
