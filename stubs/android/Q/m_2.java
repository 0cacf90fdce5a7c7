// Stand-in for androidx.core's AccessibilityNodeProviderCompat API 26 provider (obfuscated Q.m_2); compile only.
package Q;

public class m_2 {

    public m_2(app.handler.DelegatingAdapter compat) {
    }
}
