// Stand-in for androidx.appcompat's MenuItemHoverListener (obfuscated l.D0_2); compile only.
package l;

public interface D0_2 {
    void c(k.m_2 menu, k.o_2 item);

    void u(k.m_2 menu, k.o_2 item);
}
