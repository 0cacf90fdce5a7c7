package my.ixmefen.game.cef;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;

final class CefExternalHost {
    private static final int DENSITY_DPI = 160;
    private final FrameSink sink;
    private final HandlerThread thread;
    private final Handler handler;
    private final VirtualDisplay display;

    private final Presentation presentation;
    private ImageReader reader;
    private int width;
    private int height;
    /**
     * Volatile because release sets it on the caller's thread and onImage reads it on the handler
     * thread.
     */
    private volatile boolean released;

    public CefExternalHost(Activity activity, String id, int width, int height, FrameSink frameSink) {
        this.sink = frameSink;
        this.width = width;
        this.height = height;
        this.thread = new HandlerThread("cef-ext-" + id);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.reader = newReader(width, height);
        
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        this.display = displayManager.createVirtualDisplay("cef-" + id, width, height, DENSITY_DPI, reader.getSurface(),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
        this.presentation = new Presentation(activity, display.getDisplay());
        presentation.setCancelable(false);
    }

    private ImageReader newReader(int w, int h) {
        ImageReader imageReader = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(CefExternalHost.this::onImage, handler);

        return imageReader;
    }

    /**
     * This runs on the handler thread. acquireLatestImage drops older queued frames. The image is
     * always closed afterwards, so the buffer given to the sink is only valid during onFrame, and
     * the two-image reader never stalls.
     */
    private void onImage(ImageReader imageReader) {
        Image image = null;

        try {
            image = imageReader.acquireLatestImage();
            if (image == null || released) return;

            Image.Plane plane = image.getPlanes()[0];
            sink.onFrame(plane.getBuffer(), image.getWidth(), image.getHeight(), plane.getRowStride());
        } catch (Exception e) { }
        finally { if (image != null) image.close(); }
    }

    public Context context() {
        return presentation.getContext();
    }

    public void attach(View view) {
        presentation.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        presentation.show();
    }

    public void resize(int newWidth, int newHeight) {
        // Calls with the same size, a non-positive size, or after release are ignored.
        if (released || (newWidth == width && newHeight == height) || newWidth <= 0 || newHeight <= 0) return;

        width = newWidth;
        height = newHeight;
        // The display moves to the new reader's surface before the old reader is closed, so it
        // never writes into a closed surface.
        ImageReader oldReader = reader;
        reader = newReader(width, height);
        display.resize(width, height, DENSITY_DPI);
        display.setSurface(reader.getSurface());
        // The old reader is closed on the handler thread
        handler.post(new DispatchTask(1, oldReader));
    }

    /**
     * The flag is set first so frames that arrive during teardown are dropped before they reach
     * the sink.
     */
    public void release() {
        released = true;

        try { presentation.dismiss(); } catch (Exception e) {}
        try { display.release(); } catch (Exception e) {}
        handler.post(new DispatchTask(0, this));
    }

    private void releaseOnThread() {
        try { reader.close(); } catch (Exception e) {}
        thread.quitSafely();
    }

    public static void releaseHost(CefExternalHost host) {
        host.releaseOnThread();
    }

    public interface FrameSink {
        void onFrame(ByteBuffer buffer, int width, int height, int rowStride);
    }
}
