// Stand-in for androidx.appcompat's ActionMenuView item listener (obfuscated l.n_2); compile only.
package l;

public interface n_2 {
}
