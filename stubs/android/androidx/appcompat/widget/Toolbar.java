// Stand-in for androidx.appcompat.widget.Toolbar; compile only.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public MenuHost G;
    public l.V0_2 I_3;
    public app.handler.DelegatingAdapter O;
    public ActionMenuView a;

    public boolean p() {
        return false;
    }

    /** The toolbar's menu host: its menu providers. */
    public static class MenuHost {
        public CopyOnWriteArrayList<P.p_2> b;

        public boolean a() {
            return false;
        }
    }
}
