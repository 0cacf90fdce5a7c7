// Stand-in for androidx.navigation.NavDeepLinkBuilder (obfuscated C.j_2); compile only (deep-link/parent relaunch of navigate-up, never reached from the app).
package C;

import k0.A_2;

public class j_2 {
    public Object b;
    public Object c;
    public Object d;

    public j_2(A_2 controller) {
    }

    public void y() {
    }

    public j_2 f() {
        return this;
    }

    public void c() {
    }
}
