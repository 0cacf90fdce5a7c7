package my.ixmefen.game.cef;

/**
 * Deferred bridge call: mode 0 runs invokeHide, any other mode runs invokeSetFocus, both with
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
            CefBrowser.Bridge.invokeHide(bridge, flag);
            break;
        default:
            CefBrowser.Bridge.invokeSetFocus(bridge, flag);
            break;
        }
    }
}
