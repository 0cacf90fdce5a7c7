/*
 * Tests browsers created from engine packets. It covers page events sent to the engine, focus and
 * visibility as the keyboard, dialogs and pause state change, the scripts injected when a page
 * starts, and the mouse cursor drawn over the browser layer. Packets are JSON strings with a type
 * t and a browser id, and bridge(id), web(id), client(id) and lastJs reach the parts of the
 * created browser. The cursor and the back key act only for a focused browser while the game is
 * not paused.
 */
package my.ixmefen.game.cef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.ixmefen.game.ui.widgets.DialogWebView;

import org.junit.Test;

public class CefBridgeTest extends CefTestBase {

    @Test
    public void pageEventsReachTheEngineAndFocusFollowsTheUi() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"shop.html\"}");
        CefBrowser.CefWebView web = web(1);
        // A browser created without focused true does not ask for the cursor.
        assertFalse(ui.needsCursor());

        // The args JSON array is joined with spaces and CEF_NULL is kept as text; args that are
        // not JSON arrive as an empty string, as the expected list shows.
        bridge(1).emit("shop:buy", "[\"car\",\"1\",\"CEF_NULL\"]");
        bridge(1).emit("ping", "not json");
        // init comes first, recorded when the game started.
        assertEquals(Arrays.asList("init", "emit shop:buy|car 1 CEF_NULL", "emit ping|"), calls);

        bridge(1).setFocus(true);
        idle();
        assertTrue(CefManager.hasFocusedBrowser());
        assertTrue(ui.needsCursor());
        assertTrue(web.isFocusable());

        // While the keyboard is shown the browser is not focusable but stays interactive; a dialog
        // has the same effect until its hidden callback runs.
        ui.showKeyboard(true);
        idle();
        assertFalse(web.isFocusable());
        assertTrue(web.interactive);
        ui.showKeyboard(false);
        invoke(ui, "showDialog", 1, 0, "T", "M", "OK", "");
        idle();
        assertFalse(web.isFocusable());
        ((DialogWebView.DialogJSInterface) shadowWeb(get(ui, "dialog")).getJavascriptInterface("AndroidDialog")).onHidden();
        idle();
        assertTrue(web.isFocusable());

        // Pausing hides the view and drops the focused state; resuming shows it again and restores
        // focus.
        ui.setPauseState(true);
        idle();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(CefManager.hasFocusedBrowser());
        ui.setPauseState(false);
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(CefManager.hasFocusedBrowser());

        // A hide from the page hides the view, and the cursor is no longer needed.
        bridge(1).hide(true);
        idle();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(ui.needsCursor());
    }

    @Test
    public void pageStartInjectsTheCefObjectTheViewportOrVolumeAndTheCursorFix() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"shop.html\"}");
        packet("{\"t\":\"create_ext\",\"id\":2,\"url\":\"https://video.example/\"}");
        for (int id = 1; id <= 2; id++) {
            // ShadowWebView keeps only the last script: a view that records them all starts the page.
            List<String> scripts = new ArrayList<>();
            // This view records every evaluateJavascript call and is passed to onPageStarted in
            // place of the browser's own view.
            WebView page = new WebView(samp) {
                @Override public void evaluateJavascript(String script, ValueCallback<String> callback) {
                    scripts.add(script);
                }
            };
            client(id).onPageStarted(page, "https://video.example/", null);
            // Three scripts in order: the cef object, then the viewport for create or the volume
            // setter for create_ext, then the cursor flag.
            assertEquals(3, scripts.size());
            for (String part : Arrays.asList("window.cef={__mobile:true", "set_focus:function", "hide:function",
                    "on:function", "off:function", "emit:function", "'__cefTrigger'")) {
                assertTrue(part, scripts.get(0).contains(part));
            }
            // Browser 1 came from create and gets the viewport script; browser 2 came from
            // create_ext and gets the volume setter.
            assertTrue(scripts.get(1).contains(id == 1 ? "var c=\"width=" : "window.__cefSetVolume=function"));
            assertTrue(scripts.get(2).contains("window.__cefNoCursor=true"));
        }
    }

    @Test
    public void mouseDrawsTheCursorTouchHidesItBackGoesToTheBrowser() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"menu.html\",\"focused\":true}");
        // The browser's parent layer, to which the cursor view is added.
        ViewGroup layer = (ViewGroup) web(1).getParent();

        samp.dispatchGenericMotionEvent(mouse(120f, 80f));
        View cursor = find(layer, CefCursor.class).get(0);
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        // The cursor's translation is the window position minus the layer's offset, for example
        // 120 - at[0] on x.
        assertEquals(120f - at[0], cursor.getTranslationX(), 0.01f);
        assertEquals(80f - at[1], cursor.getTranslationY(), 0.01f);
        assertTrue(CefManager.cursorShown());

        packet("{\"t\":\"create\",\"id\":2,\"url\":\"hud.html\",\"focused\":true}");
        samp.dispatchGenericMotionEvent(mouse(10f, 10f));
        // After a second focused browser is added, the next mouse move puts the cursor back on top
        // as the last child.
        assertEquals(cursor, layer.getChildAt(layer.getChildCount() - 1));

        // A touch hides the cursor.
        samp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        assertEquals(View.GONE, cursor.getVisibility());

        samp.onBackPressed();
        // Back goes to browser 2 as an Escape key script; String.valueOf covers a null lastJs if
        // browser 1 never received a script.
        assertTrue(lastJs(2).contains("key:'Escape'"));
        assertFalse(String.valueOf(lastJs(1)).contains("Escape"));
    }

    @Test
    public void cursorOnlyWhileABrowserTakesInputAndTheGameRuns() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"menu.html\"}");
        samp.dispatchGenericMotionEvent(mouse(50f, 50f));
        // A mouse move with no focused browser shows no cursor.
        assertFalse(CefManager.cursorShown());
        packet("{\"t\":\"focus\",\"id\":1,\"focused\":true}");
        samp.dispatchGenericMotionEvent(mouse(50f, 50f));
        assertTrue(CefManager.cursorShown());
        ui.setPauseState(true);
        idle();
        // Pausing hides the cursor even while the browser is focused.
        assertFalse(CefManager.cursorShown());
        ui.setPauseState(false);
        idle();
        packet("{\"t\":\"focus\",\"id\":1,\"focused\":false}");
        assertFalse(CefManager.cursorShown());
        // With no browser focused, CefManager does not handle back.
        assertFalse(CefManager.onBackPressed());
    }

    /**
     * A hover move from a mouse source at window coordinates, with both times set to 0.
     */
    private static MotionEvent mouse(float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
        event.setSource(InputDevice.SOURCE_MOUSE);
        return event;
    }
}
