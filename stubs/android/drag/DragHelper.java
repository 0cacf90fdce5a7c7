// Stand-in for androidx.customview's ViewDragHelper; compile only.
package drag;

public class DragHelper {
    public boolean continueSettling() {
        return false;
    }
}
