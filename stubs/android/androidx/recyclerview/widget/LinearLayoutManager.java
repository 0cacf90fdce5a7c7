// Stand-in for androidx's LinearLayoutManager: the list's orientation (p: 0 horizontal, 1 vertical).
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public int p;

    public LinearLayoutManager(int orientation) {
        this.p = orientation;
    }
}
