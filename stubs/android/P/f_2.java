// Stand-in for androidx.core.view.ContentInfoCompat (obfuscated P.f_2); compile only.
package P;

public class f_2 {

    public f_2(H0.a_2 compat) {
    }
}
