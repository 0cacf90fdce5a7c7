// Stand-in for androidx.appcompat.app.AppCompatDelegateImpl (obfuscated g.B_2); compile only.
package g;

import android.view.Window;

public class B_2 {
    public Window l_3;

    public void q(k.m_2 menu) {
    }
}
