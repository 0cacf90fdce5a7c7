// Stand-in for Material SideSheetBehavior's settle task; compile only.
package sheet;

public class SettleRunnable {
    public boolean pending;
    public Object behavior;
    public int targetState;

    public void settle(int state) {
    }
}
