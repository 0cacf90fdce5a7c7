// Stand-in for androidx.fragment.app.Fragment; its members sit on t_2, the obfuscated name of the same class.
package androidx.fragment.app;

public class Fragment extends t_2 {
}
