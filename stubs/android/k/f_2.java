// Stand-in for androidx.appcompat's CascadingMenuInfo (obfuscated k.f_2); compile only.
package k;

public class f_2 {
    public m_2 b;
}
