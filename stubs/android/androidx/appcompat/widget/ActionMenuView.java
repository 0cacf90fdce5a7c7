// Stand-in for androidx.appcompat.widget.ActionMenuView; compile only.
package androidx.appcompat.widget;

public class ActionMenuView {
    public l.n_2 A;
    public k.k_2 v;
    public l.k_2 t;
}
