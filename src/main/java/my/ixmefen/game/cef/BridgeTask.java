package my.ixmefen.game.cef;

/**
 * Deferred bridge call: mode 0 runs the bridge's hide, any other mode its setFocus, both with
 * flag.
 */
public final class BridgeTask implements Runnable {

    public final CefBrowser.Bridge bridge;
    public final boolean flag;
    public final int mode;

    public BridgeTask(CefBrowser.Bridge bridge, boolean flag, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
        case 0:
            bridge.hide(flag);
            break;
        default:
            bridge.setFocus(flag);
            break;
        }
    }
}
