// Stand-in for androidx.core.view.MenuProvider (obfuscated P.p_2); compile only.
package P;

public interface p_2 {
}
