// Stand-in for androidx.appcompat's Toolbar menu listener (obfuscated l.V0_2); compile only.
package l;

public interface V0_2 {
}
