// Stand-in for androidx.appcompat's MenuBuilder.Callback (obfuscated k.k_2); compile only.
package k;

import android.view.MenuItem;

public interface k_2 {
    boolean j(m_2 menu, MenuItem item);

    void t(m_2 menu);
}
