// Stand-in for androidx.appcompat's MenuPresenter.Callback (obfuscated k.x_2); compile only.
package k;

public interface x_2 {
    void a(m_2 menu, boolean allMenusAreClosing);

    boolean d(m_2 menu);
}
