// Stand-in for androidx.appcompat's MenuBuilder (obfuscated k.m_2); compile only.
package k;

import android.view.Menu;

public abstract class m_2 implements Menu {
}
