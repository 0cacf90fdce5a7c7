/*
 * Deferred album operation on one named photo: kind 0 sends its thumbnail, 1 sends the full image,
 * and any other kind deletes it. PhoneCam posts these tasks to its worker thread.
 */
package my.ixmefen.game.cef;

public final class PhotoTask implements Runnable {

    public final CefBrowser browser;
    public final String text;
    public final int kind;

    public PhotoTask(CefBrowser browser, String text, int kind) {
        this.kind = kind;
        this.browser = browser;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
        case 0:
            PhoneCam.thumbAsync(browser, text);
            break;
        case 1:
            PhoneCam.getPhotoAsync(browser, text);
            break;
        default:
            PhoneCam.deletePhoto(browser, text);
            break;
        }
    }
}
