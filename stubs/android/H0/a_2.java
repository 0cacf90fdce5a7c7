// Stand-in for androidx.core.view's ContentInfo wrapper (obfuscated H0.a_2); compile only.
package H0;

import android.view.ContentInfo;

public class a_2 {

    public a_2(ContentInfo info) {
    }
}
