package my.ixmefen.game.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.ixmefen.game.GameTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The widgets' kind-numbered dispatchers reach the widget methods that exist. */
public class DispatchTablesTest extends GameTestBase {

    @Test
    public void actionKinds() {
        ButtonPanel panel = widget("buttonPanel");
        engine("showButtonPanel", true);
        idle();
        ViewGroup root = get(panel, "root");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web(panel).getLayoutParams();
        lp.topMargin = 0;
        new ActionRunnable(3, panel).run();
        assertTrue(root.getHeight() > 0);
        assertEquals((int) (root.getHeight() * 0.335f), lp.topMargin);

        LoadingScreen loading = widget("loadingScreen");
        WebView page = web(loading);
        new ActionRunnable(4, loading).run();
        assertNull(get(loading, "webView"));
        new ActionRunnable(5, page).run();
        assertNull(page.getParent());

        VoiceSettings voice = widget("voiceSettings");
        voice.open();
        new ActionRunnable(8, voice).run();
        assertFalse(voice.isOpen());
    }

    @Test
    public void layoutChangesOnlyOnResize() {
        PauseMenu pause = widget("pauseMenu");
        engine("showPause", "{}");
        pageFinished(pause);
        engine("pauseExec", "x()");
        LayoutChangeRouter router = new LayoutChangeRouter(2, pause);
        router.onLayoutChange(web(pause), 10, 0, 110, 100, 0, 0, 100, 100); // moved, same size
        assertEquals("x()", lastJs(pause));
        router.onLayoutChange(web(pause), 0, 0, 200, 100, 0, 0, 100, 100);
        assertEquals(t(-26533461895284L), lastJs(pause));
    }

    @Test
    public void widgetAndBinderKinds() throws Exception {
        KeyHint hint = widget("keyHint");
        List<int[]> keys = new ArrayList<>(Collections.singletonList(new int[]{0, 0, 10, 10, 5}));
        new WidgetRunnable(bridge(hint, -23617179101300L), 1, keys).run();
        assertEquals(keys, get(hint, "keys"));

        Keyboard keyboard = widget("keyboard");
        keyboard.show(true);
        new WidgetRunnable(bridge(keyboard, -22199839893620L), 2, "").run();
        assertFalse(keyboard.isVisible());

        Binder binder = widget("binder");
        samp.getSharedPreferences(t(-20533392582772L), 0).edit().putString(t(-19605679646836L),
                new JSONArray().put(new JSONObject().put(t(-19494010497140L), "/a")).toString()).commit();
        new BinderRunnable(binder, 1).run();
        assertEquals(1, GameTestBase.<List<?>>get(binder, "buttons").size());
        engine("setPlayerSpawned", true);
        engine("showButtonPanel", true);
        idle();
        View button = GameTestBase.<List<View>>get(binder, "buttons").get(0);
        Binder.ButtonTouch touch = binder.new ButtonTouch((TextView) button);
        new WidgetRunnable(touch, 0, button).run();
        assertTrue(GameTestBase.<Boolean>get(touch, "dragging"));
    }
}
