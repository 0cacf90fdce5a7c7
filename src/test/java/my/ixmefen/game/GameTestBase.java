package my.ixmefen.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;

import my.ixmefen.game.ui.UI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowWebView;

import strings.StringDecryptor;

/**
 * Game tests start SAMP as the intro does and call the UI's entry points as the engine does:
 * by reflection, on the main thread. The widgets package is instrumented, so its own natives are
 * no-ops and its clock is the test clock; the UI's natives stay real and throw UnsatisfiedLinkError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "my.ixmefen.game.ui.widgets", qualifiers = "w800dp-h400dp")
public abstract class GameTestBase {
    protected ActivityController<SAMP> controller;
    protected SAMP samp;
    protected UI ui;

    /** UI tests start the game before each test; the tools tests set the device up first, then start it. */
    @Before
    public void startUi() {
        startGame();
    }

    /** Starts the game activity as the intro does, and gives its window the focus, as the system does. */
    protected void startGame() {
        controller = Robolectric.buildActivity(SAMP.class);
        // The app asks for these system services under hidden names; the device answers them.
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        Context app = RuntimeEnvironment.getApplication();
        context.setSystemService(t(-22436063094900L), app.getSystemService(Context.INPUT_METHOD_SERVICE));
        context.setSystemService(t(-30536371415156L), app.getSystemService(Context.INPUT_METHOD_SERVICE));
        context.setSystemService(t(-12454559098996L), app.getSystemService(Context.SENSOR_SERVICE));
        samp = controller.setup().windowFocusChanged(true).get();
        ui = get(samp, "ui");
        idle();
    }

    public static String t(long id) {
        return StringDecryptor.decrypt(id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Calls a UI method by name, private ones included, as JNI does; the method's own throwable comes out. */
    protected Object engine(String name, Object... args) {
        return invoke(ui, name, args);
    }

    public static Object invoke(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                        if (e.getCause() instanceof Error) throw (Error) e.getCause();
                        throw new AssertionError(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** A widget of the UI, by its field name. */
    protected <T> T widget(String name) {
        return get(ui, name);
    }

    public static WebView web(Object widget) {
        return get(widget, "webView");
    }

    public static ShadowWebView shadowWeb(Object widget) {
        return shadowOf(web(widget));
    }

    public static String lastJs(Object widget) {
        return shadowWeb(widget).getLastEvaluatedJavascript();
    }

    /** The page of a widget finished loading (ShadowWebView fires no page callback itself). */
    public static void pageFinished(Object widget) {
        WebView w = web(widget);
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    }

    /** A widget's JS bridge, registered under its hidden name. */
    public static <T> T bridge(Object widget, long nameId) {
        @SuppressWarnings("unchecked")
        T b = (T) shadowWeb(widget).getJavascriptInterface(t(nameId));
        return b;
    }

    public static void assertNativeReached(String nativeName, Runnable call) {
        try {
            call.run();
        } catch (UnsatisfiedLinkError e) {
            if (String.valueOf(e.getMessage()).contains(nativeName)) return;
            throw e;
        }
        throw new AssertionError(nativeName + " was not reached");
    }
}
