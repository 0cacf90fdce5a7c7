// Stand-in for androidx.appcompat's delayed submenu-open runnable (obfuscated k.e_2); compile only.
package k;

public final class e_2 implements Runnable {

    public e_2(Object owner, f_2 next, o_2 item, m_2 menu, int kind) {
    }

    @Override
    public void run() {
    }
}
