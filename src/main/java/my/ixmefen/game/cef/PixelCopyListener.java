/*
 * Receives a PixelCopy result and passes the bitmap, its browser and the status to
 * PhoneCam.onShotDone, which either saves or recycles the bitmap.
 */
package my.ixmefen.game.cef;

import android.graphics.Bitmap;
import android.view.PixelCopy;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final Bitmap bitmap;
    public final CefBrowser browser;

    public PixelCopyListener(CefBrowser browser, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.browser = browser;
    }

    @Override
    public void onPixelCopyFinished(int result) {
        PhoneCam.onShotDone(bitmap, browser, result);
    }
}
