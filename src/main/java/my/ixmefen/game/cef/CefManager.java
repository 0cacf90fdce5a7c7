package my.ixmefen.game.cef;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CefManager {
    private static final String TAG = "CefManager";
    private static final int[] layerPos = new int[2];
    /**
     * Insertion-ordered, so state changes and triggered events reach browsers in creation order.
     */
    private static final Map<Integer, CefBrowser> browsers = new LinkedHashMap<>();

    private static Activity activity;
    private static Handler main;
    private static FrameLayout layer;
    private static CefCursor cursor;
    private static File assetsDir;
    private static boolean paused, dialogOwner, keyboardOwner, cursorShown;
    /**
     * Volatile so hasFocusedBrowser sees the latest value from any thread.
     */
    private static volatile boolean anyFocused;

    private CefManager() {}

    public static void dispatchPacket(String packet) {
        parsePacket(packet);
    }

    private static void applyStateAll() {
        for (CefBrowser browser : browsers.values()) browser.applyState();
    }

    public static Activity activity() {
        return activity;
    }

    public static File assetsDir() {
        return assetsDir;
    }

    public static void bringToFront(CefBrowser browser) {
        browser.view().bringToFront();
    }

    public static void browserCreated(int browserId, int status) {
        // Catching UnsatisfiedLinkError lets this run without the native library loaded; the call
        // then does nothing.
        try { nativeBrowserCreated(browserId, status); } catch (UnsatisfiedLinkError e) { e.getMessage(); }
    }

    private static void create(int browserId, String url, boolean hidden, boolean focused, boolean external) {
        WebView.setWebContentsDebuggingEnabled(false);
        // Reusing an id replaces the old browser instead of leaving it orphaned in the layer.
        destroy(browserId);
        CefBrowser browser = new CefBrowser(browserId, hidden, focused, external);
        browsers.put(browserId, browser);

        if (!external) {
            layer().addView(browser.view(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (focused) browser.view().bringToFront();
        }

        browser.load(url);
        refreshFocus();
    }

    public static boolean cursorShown() {
        return cursorShown;
    }

    private static void destroy(int browserId) {
        CefBrowser browser = browsers.remove(browserId);

        if (browser != null) {
            if (layer != null) layer.removeView(browser.view());
            browser.destroy();
            refreshFocus();
        }
    }

    private static void destroyAll() {
        // This iterates over a copy of the keys because destroy removes entries from the map.
        for (Integer id : new ArrayList<>(browsers.keySet())) destroy(id);
    }

    public static void emitToServer(String eventName, String argsJson) {
        try { nativeEmit(eventName.getBytes(StandardCharsets.UTF_8), argsJson.getBytes(StandardCharsets.UTF_8)); } catch (UnsatisfiedLinkError e) { e.getMessage(); }
    }

    public static void externalFrame(int id, ByteBuffer buffer, int width, int height, int rowPixels) {
        try { nativeExtFrame(id, buffer, width, height, rowPixels); } catch (UnsatisfiedLinkError e) {}
    }

    private static void handle(JSONObject json) {
        String type = json.optString("t");
        int id = json.optInt("id", -1);
        CefBrowser browser = browsers.get(id);
        int event = -1;
        switch (type) {
            case "create":
                event = 0;
                break;
            case "destroy":
                event = 1;
                break;
            case "create_ext":
                event = 2;
                break;
            case "ext_size":
                event = 3;
                break;
            case "emit":
                event = 4;
                break;
            case "ext_volume":
                event = 5;
                break;
            case "load":
                event = 6;
                break;
            case "hide":
                event = 7;
                break;
            case "focus":
                event = 8;
                break;
            case "reset":
                event = 9;
                break;
            case "disconnected":
                event = 10;
                break;
            case "devtools":
                event = 11;
                break;
        }
        // An unknown type leaves event at -1 and does nothing. A missing id gives -1, so
        // per-browser commands find no browser and are skipped.
        switch (event) {
            case 0:
                create(id, json.optString("url"), json.optBoolean("hidden"), json.optBoolean("focused"), false);
                break;
            case 1:
                destroy(id);
                break;
            case 2:
                // External browsers start hidden and unfocused and are never added to the layer;
                // applyState keeps them visible, since they draw into their own surface.
                create(id, json.optString("url"), true, false, true);
                break;
            case 3:
                if (browser != null) browser.resizeExternal(json.optInt("w"), json.optInt("h"));
                break;
            case 4:
                JSONArray args = json.optJSONArray("args");
                trigger(json.optString("name"), args == null ? new JSONArray() : args);
                break;
            case 5:
                if (browser != null) browser.setVolume((float) json.optDouble("v", 0.0));
                break;
            case 6:
                if (browser != null) browser.load(json.optString("url"));
                break;
            case 7:
                if (browser != null) browser.setHidden(json.optBoolean("hide"));
                break;
            case 8:
                if (browser != null) browser.setFocused(json.optBoolean("focused"));
                break;
            case 9:
            case 10:
                destroyAll();
                break;
            case 11:
                WebView.setWebContentsDebuggingEnabled(false);
                break;
        }
    }

    public static boolean hasFocusedBrowser() {
        return anyFocused;
    }

    private static void hideCursor() {
        if (!cursorShown) return;
        cursorShown = false;
        if (cursor != null) cursor.setVisibility(View.GONE);
    }

    public static void init(Activity initActivity) {
        activity = initActivity;
        main = new Handler(Looper.getMainLooper());
        File externalDir = initActivity.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable, giving cef/assets
        // under getFilesDir().
        assetsDir = new File(externalDir == null ? initActivity.getFilesDir() : externalDir, "cef/assets");
        try { nativeInit(); } catch (UnsatisfiedLinkError e) { e.getMessage(); }
    }

    public static boolean isInputSuspended() {
        return keyboardOwner || dialogOwner;
    }

    public static boolean isPaused() {
        return paused;
    }

    private static native void nativeBrowserCreated(int browserId, int status);

    private static native void nativeEmit(byte[] eventName, byte[] argsJson);

    private static native void nativeExtFrame(int id, ByteBuffer buffer, int width, int height, int rowPixels);

    private static native void nativeInit();

    private static void parsePacket(String packet) {
        // Malformed JSON is silently ignored.
        try { handle(new JSONObject(packet)); } catch (Exception e) { e.getMessage(); }
    }

    private static FrameLayout layer() {
        if (layer == null) {
            layer = new FrameLayout(activity);
            // The layer is created lazily by the first non-external browser. Elevation 90 keeps it
            // above the activity's other content, and the cursor's 1000 keeps it above every
            // browser inside it.
            layer.setElevation(90.0F);
            layer.setTranslationZ(90.0F);
            activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return layer;
    }

    public static boolean onBackPressed() {
        if (layer == null) return false;

        // Children are walked from last to first, which is topmost drawn first, so Back reaches
        // only the frontmost interactive browser.
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            View child = layer.getChildAt(i);

            for (CefBrowser browser : browsers.values()) {
                if (browser.view() == child && browser.isInteractive()) {
                    browser.sendEscape();
                    return true;
                }
            }
        }

        return false;
    }

    public static void onPacket(byte[] data) {
        // Packets that arrive before init, or null data, are dropped.
        if (main == null || data == null) return;
        String json = new String(data, StandardCharsets.UTF_8);
        // Packets are handled on the main thread
        main.post(new DispatchTask(2, json));
    }

    public static void onPointerEvent(MotionEvent event) {
        if (layer == null) return;

        // Only mouse input moves the drawn cursor; a touch press hides it
        if (!event.isFromSource(InputDevice.SOURCE_MOUSE)) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) hideCursor();
            return;
        }

        // The cursor is shown only while some browser takes input and the game is not paused.
        if (!anyFocused || paused) {
            hideCursor();
            return;
        }

        if (cursor == null) {
            cursor = new CefCursor(activity);
            cursor.setElevation(1000.0F);
            cursor.setTranslationZ(1000.0F);
            int size = cursor.sizePx();
            layer.addView(cursor, new FrameLayout.LayoutParams(size, size));
        }

        // The layer may not sit at the window origin, so pointer coordinates are shifted into
        // layer space. layerPos is a shared static buffer, so this must only run on one thread.
        layer.getLocationInWindow(layerPos);
        cursor.setTranslationX(event.getX() - layerPos[0]);
        cursor.setTranslationY(event.getY() - layerPos[1]);
        if (!cursorShown) {
            cursorShown = true;
            cursor.setVisibility(View.VISIBLE);
        }

        // Browsers brought to the front later would cover the cursor, so it is raised again
        // whenever it is not the last child.
        if (layer.getChildAt(layer.getChildCount() - 1) != cursor) cursor.bringToFront();
    }

    public static void refreshFocus() {
        boolean focused = false;

        for (CefBrowser browser : browsers.values()) {
            if (browser.isInteractive()) focused = true;
        }

        // With no interactive browser left the cursor would hang over the game, so it is hidden.
        anyFocused = focused;
        if (!focused) hideCursor();
    }

    public static void setDialogOpen(boolean open) {
        // An unchanged value returns early, skipping a state pass over every browser.
        if (dialogOwner == open) return;
        dialogOwner = open;
        applyStateAll();
    }

    public static void setKeyboardOpen(boolean open) {
        if (keyboardOwner == open) return;
        keyboardOwner = open;
        applyStateAll();
    }

    public static void setPaused(boolean isPaused) {
        // Unlike the dialog and keyboard setters, this always re-applies state, even when the
        // value did not change.
        paused = isPaused;
        if (isPaused) hideCursor();
        applyStateAll();
    }

    private static void trigger(String eventName, JSONArray args) {
        for (CefBrowser browser : browsers.values()) browser.trigger(eventName, args);
    }
}
