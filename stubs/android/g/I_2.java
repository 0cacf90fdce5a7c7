// Stand-in for androidx.appcompat.app.ToolbarActionBar (obfuscated g.I_2); compile only.
package g;

import androidx.appcompat.widget.Toolbar;

public class I_2 {
    public ToolbarWrapper a;
    public w_2 b;

    /** The decor toolbar wrapper. */
    public static class ToolbarWrapper {
        public Toolbar a;
    }
}
