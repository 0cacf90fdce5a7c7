// Stand-in for androidx.lifecycle's LifecycleRegistry (obfuscated v_2); compile only.
package androidx.lifecycle;

public class v_2 {
    public void e(m_2 event) {
    }
}
