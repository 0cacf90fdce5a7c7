// Stand-in for androidx.appcompat's ActionMenuPresenter (obfuscated l.k_2); compile only.
package l;

public class k_2 {

    public boolean k() {
        return false;
    }
}
