/*
 * Deferred PhoneCam call for one browser: kind 0 lists the album, and any other kind captures a
 * shot. The thread is whichever one it is posted to.
 */
package my.ixmefen.game.cef;

public final class BrowserTask implements Runnable {

    public final CefBrowser browser;
    public final int kind;

    public BrowserTask(CefBrowser browser, int kind) {
        this.kind = kind;
        this.browser = browser;
    }

    @Override
    public void run() {
        switch (kind) {
        case 0:
            PhoneCam.listAlbum(browser);
            break;
        default:
            PhoneCam.captureShot(browser);
            break;
        }
    }
}
