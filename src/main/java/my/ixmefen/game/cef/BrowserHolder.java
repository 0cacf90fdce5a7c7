/*
 * Holds one CefBrowser reference in a final field for passing around.
 */
package my.ixmefen.game.cef;

public final class BrowserHolder {

    public final CefBrowser browser;

    public BrowserHolder(CefBrowser browser) {
        this.browser = browser;
    }
}
