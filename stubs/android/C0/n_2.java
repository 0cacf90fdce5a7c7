// Stand-in for an androidx.webkit feature flag (obfuscated C0.n_2); compile only.
package C0;

public class n_2 {
    public static final n_2 a = new n_2();

    public boolean b() {
        return false;
    }
}
