/*
 * Routes many unrelated callback interfaces to one delegate object, casting it to whatever type
 * each callback needs. The roles it covers are menu and toolbar callbacks, a WebView
 * message-listener and provider-factory bridge, a SQLite store for the prdownloader table, Play
 * services Task continuations, analytics session starts, a consent map, Crashlytics request
 * helpers and an OkHttp callback that handles an update check for UpdateService. Each constructor
 * fixes kind and builds or stores the delegate. kind is read only by j, t, toString and the
 * single-int constructor to pick a branch. A method called on an instance whose delegate has a
 * different type fails with ClassCastException, so callers must pair each method with the matching
 * construction.
 */
package app.handler;


import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.G_2;
import androidx.fragment.app.K;
import androidx.fragment.app.O_2;
import androidx.fragment.app.Fragment;

import app.launcher.handlers.CheckResult;
import app.launcher.handlers.UpdateState;
import strings.StringDecryptor;

import C0.h;
import C0.i;
import C0.n_2;
import C0.p_2;

import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.B_2;
import g.I_2;

import h1.y_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.x_2;

import kotlin.jvm.internal.Intrinsics;

import l.D0_2;
import l.V0_2;

import my.ixmefen.launcher.UpdateService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import o2.q_2;
import o2.r_2;
import o2.s_2;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import r2.D_2;
import r2.q0_2;

import w1.E0;
import w1.U_2;
import w1.t0_2;
import w1.x1_2;

public class DelegatingAdapter implements WebMessageListenerBoundaryInterface, OnCompleteListener, p_2, I0.b_2, P.c_2, d.b_2, x_2, k.k_2, D0_2, m2.b_2, n2.a_2, SuccessContinuation, Continuation, l2.d_2, Callback {

    /**
     * Branch selector for j, t and toString; the constructors here use 5, 6, 18, 21, 25 and 26,
     * and the menu branches test 12 and 15, with any other value falling to the Toolbar branch.
     */
    public final int kind;
    /**
     * Not final because g(r_2) swaps it at runtime; DelegatingAdapter(int, boolean) leaves it null
     * until then.
     */
    public Object delegate;

    /**
     * Stores any kind/delegate pair without checking that they match; later casts are what enforce
     * the pairing.
     */
    public DelegatingAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Passes the menu to the delegate's q; allMenusAreClosing is not used.
     */
    @Override
    public void a(k.m_2 menu, boolean allMenusAreClosing) {
        ((B_2) delegate).q(menu);
    }

    @Override
    public q0_2 b() {
        // Returns the b of field a cast to D_2, or null when a is null, so callers must handle
        // null.
        q1.e_2 state = ((z2.d_2) delegate).a;
        return (state != null ? (D_2) state.b : null);
    }

    @Override
    public P.f_2 build() {
        // Builds the platform ContentInfo from the delegated builder and wraps it twice; o, p and
        // w must run before this for their values to appear.
        return new P.f_2(new H0.a_2(((ContentInfo.Builder) delegate).build()));
    }

    @Override
    public void c(k.m_2 menu, k.o_2 presenter) {
        // Schedules the delayed open of the menu that follows the given one in popup.h. For
        // example, if menu matches entry 1 of three, entry 2 is passed to k.e_2; if it matches the
        // last entry, next is null.
        final k.g_2 popup = (k.g_2) delegate;
        // A null token removes every pending callback on handler f, so only the task posted below
        // stays scheduled.
        popup.f.removeCallbacksAndMessages(null);
        final ArrayList infos = popup.h;
        final int size = infos.size();
        int i = 0;
        // Linear search by identity on each entry's b; -1 marks "not found", and then nothing is
        // posted.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (menu == ((k.f_2) infos.get(i)).b) {
                break;
            }
            ++i;
        }
        if (i == -1) {
            return;
        }
        final int n = i + 1;
        k.f_2 next = null;
        if (n < infos.size()) {
            next = (k.f_2) infos.get(n);
        }
        final k.e_2 openTask = new k.e_2(this, next, presenter, menu, 0);
        // The 200 ms delay runs on the uptime clock, and menu is the token, so u() can cancel
        // exactly this posting.
        popup.f.postAtTime(openTask, (Object) menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public boolean d(k.m_2 menu) {
        // Forwards to the window's callback with feature id 108, the same id t() uses for kind 12,
        // and reports true even when there is no callback.
        final Window.Callback callback = ((B_2) delegate).l_3.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    /**
     * Returns field e of the z2.d_2 delegate; f, m, n, s and v read the other file fields the same
     * way.
     */
    @Override
    public File e() {
        return ((z2.d_2) delegate).d;
    }

    @Override
    public boolean j(k.m_2 menu, MenuItem item) {
        // Kind 12 never handles the item. Kind 15 reports handled when the toolbar's G.a() is
        // true, or else when its I_3 listener's chain returns true from onMenuItemSelected with
        // feature 0. Every other kind returns false.
        switch (kind) {
            case 12:
                return false;
            case 15:
                final l.n_2 listener = ((ActionMenuView) delegate).A;
                boolean handled = false;
                if (listener != null) {
                    final Toolbar menuToolbar = (Toolbar) ((P2.c_2) listener).a;
                    boolean result;
                    if (menuToolbar.G.a()) {
                        result = true;
                    } else {
                        final V0_2 menuListener = menuToolbar.I_3;
                        if (menuListener != null) {
                            result = ((I_2) ((P2.c_2) menuListener).a).b.a.onMenuItemSelected(0, item);
                        } else {
                            result = false;
                        }
                    }
                    if (result) {
                        handled = true;
                    }
                }
                return handled;
            default:
                final Toolbar toolbar = (Toolbar) delegate;
                final DelegatingAdapter callback = toolbar.O;
                return false;
        }
    }

    @Override
    public void t(k.m_2 menu) {
        // Kind 12 closes the panel when actionBar.a.a.p() is true; otherwise it reports the menu
        // as opened only if onPreparePanel with feature 0 agrees. Kind 15 forwards to the
        // ActionMenuView's v. Other kinds notify the toolbar's providers and then its own O
        // adapter.
        switch (kind) {
            case 12:
                final I_2 actionBar = (I_2) delegate;
                final boolean p = actionBar.a.a.p();
                final g.w_2 windowCallback = actionBar.b;
                if (p) {
                    windowCallback.onPanelClosed(108, menu);
                } else if (windowCallback.onPreparePanel(0, null, menu)) {
                    windowCallback.onMenuOpened(108, menu);
                }
                return;
            case 15:
                final k.k_2 v = ((ActionMenuView) delegate).v;
                if (v != null) {
                    v.t(menu);
                }
                return;
            default:
                final Toolbar toolbar = (Toolbar) delegate;
                final l.k_2 menuPresenter = toolbar.a.t;
                // Providers get s() unless a presenter exists and its k() returns true; a null
                // presenter counts as false, so the loop runs.
                if (menuPresenter == null || !menuPresenter.k()) {
                    for (P.p_2 provider : toolbar.G.b) {
                        ((G_2) provider).a.s();
                    }
                }
                // O is itself a DelegatingAdapter, so this can chain into another t() with that
                // adapter's kind.
                final DelegatingAdapter callback = toolbar.O;
                if (callback != null) {
                    callback.t(menu);
                }
                return;
        }
    }

    /**
     * Removes only callbacks posted with this menu as token, which cancels the open task c()
     * queued for it without touching others.
     */
    @Override
    public void u(k.m_2 menu, k.o_2 presenter) {
        ((k.g_2) delegate).f.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onComplete(Task task) {
        // The exception is checked before cancellation, so a failure is passed to i as
        // P3.d_2.i(exception). A cancel without an exception calls q(null), and success passes the
        // result to i.
        final Exception exception = task.getException();
        final s3.f_2 source = (s3.f_2) delegate;
        if (exception == null) {
            if (task.isCanceled()) {
                source.q(null);
            } else {
                source.i(task.getResult());
            }
        } else {
            source.i(P3.d_2.i(exception));
        }
    }

    @Override
    public void onEvent(final String name, final Bundle bundle) {
        // The delegate is null until g() supplies a handler, so events that arrive earlier are
        // dropped.
        final r_2 handler = (r_2) delegate;
        if (handler != null) {
            try {
                // For example, name "open" with a bundle holding id=7 becomes
                // "$A$:{"name":"open","parameters":{"id":7}}"; a JSONException drops the event
                // silently.
                final String message = "$A$:" + eventToJson(bundle, name);
                final s_2 controller = handler.a;
                // The timestamp is relative to controller.d, not the epoch: with d = 1,000 and a
                // current time of 4,500, the q_2 task gets 3,500.
                final long timestamp = System.currentTimeMillis() - controller.d;
                controller.p.a.a(new q_2(controller, timestamp, message, 0));
            } catch (JSONException unused) {
            }
        }
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri uri, boolean isMainFrame, InvocationHandler replyProxy) {
        // Each raw InvocationHandler is wrapped into the boundary interface it implements through
        // W3.b_2.c before any method is called on it.
        final WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) W3.b_2.c(WebMessageBoundaryInterface.class, messageHandler);
        final InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        final P2.c_2[] array = new P2.c_2[ports.length];
        for (int i = 0; i < ports.length; ++i) {
            final InvocationHandler invocationHandler = ports[i];
            final P2.c_2 port = new P2.c_2();
            port.a = (WebMessagePortBoundaryInterface) W3.b_2.c(WebMessagePortBoundaryInterface.class, invocationHandler);
            array[i] = port;
        }
        B0.b_2 payload;
        // When n_2.a.b() is true, the typed payload is read; otherwise the older getData string is
        // used.
        if (n_2.a.b()) {
            final WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) W3.b_2.c(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            final int type = webMessagePayloadBoundaryInterface.getType();
            switch (type) {
                case 0:
                    payload = new B0.b_2(webMessagePayloadBoundaryInterface.getAsString());
                    break;
                case 1:
                    payload = new B0.b_2(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
                    break;
                // A payload type other than 0 (string) or 1 (array buffer) leaves payload null,
                // and the message is not forwarded.
                default:
                    payload = null;
                    break;
            }
        } else {
            payload = new B0.b_2(webMessageBoundaryInterface.getData());
        }
        // The reply proxy's peer is obtained through getOrCreatePeer with the factory h(0, proxy),
        // and the message is then handed to the B0.e_2 delegate.
        if (payload != null) {
            final JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) W3.b_2.c(JsReplyProxyBoundaryInterface.class, replyProxy);
            ((B0.e_2) delegate).onPostMessage(webView, payload, uri, isMainFrame, (i) jsReplyProxyBoundaryInterface.getOrCreatePeer(new h(0, jsReplyProxyBoundaryInterface)));
        }
    }

    @Override
    public File f() {
        return ((z2.d_2) delegate).f;
    }

    /**
     * Wraps the factory's raw WebView provider in the boundary interface; getStatics below does
     * the same for the statics object.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) W3.b_2.c(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).createWebView(webView));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) W3.b_2.c(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).getStatics());
    }

    public Q.k_2 findProxy(int i) {
        return null;
    }

    /**
     * Passes null settings through as a completed null task. Otherwise it starts
     * o2.o_2.a(controller) and controller.m.l(controller.e.a, null) and returns Tasks.whenAll,
     * which completes after both finish and fails if either fails.
     */
    @Override
    public Task then(Object o) {
        final w2.b_2 settings = (w2.b_2) o;
        Task forResult;
        if (settings == null) {
            forResult = Tasks.forResult(null);
        } else {
            final Task[] tasks = new Task[2];
            final o2.o_2 controller = ((o2.m_2) delegate).e;
            tasks[0] = o2.o_2.a(controller);
            tasks[1] = controller.m.l(controller.e.a, null);
            forResult = Tasks.whenAll((Task<?>[]) tasks);
        }
        return forResult;
    }

    /**
     * Unlike the other file getters, this one reads through the nested a.a field and casts it to
     * File.
     */
    @Override
    public File m() {
        return (File) ((z2.d_2) delegate).a.a;
    }

    @Override
    public File n() {
        return ((z2.d_2) delegate).c;
    }

    /**
     * A fixed list of two features is advertised, while i() reports whatever the delegate factory
     * supports.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public File s() {
        return ((z2.d_2) delegate).b;
    }

    @Override
    public File v() {
        return ((z2.d_2) delegate).e;
    }

    @Override
    public void h(int id, long downloadedBytes, long lastModifiedAt) {
        // Writes progress for one row, with id bound as a query argument. An id with no row
        // updates nothing, and any exception is swallowed, so callers get no signal either way.
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("downloaded_bytes", downloadedBytes);
            contentValues.put("last_modified_at", lastModifiedAt);
            ((SQLiteDatabase) delegate).update("prdownloader", contentValues, "id = ? ", new String[] { String.valueOf(id) });
        }
        catch (Exception ex) {}
    }

    public Q.k_2 findPlugin(int j) {
        return null;
    }

    /**
     * Replaces the whole delegate, so after this call every method casts the handler; onEvent
     * depends on this.
     */
    @Override
    public void g(r_2 handler) {
        delegate = handler;
    }

    @Override
    public String[] i() {
        return ((WebViewProviderFactoryBoundaryInterface) delegate).getSupportedFeatures();
    }

    /**
     * Produces {"name": name, "parameters": {...}} with one entry per bundle key; a value JSONObject
     * cannot hold throws JSONException.
     */
    public static String eventToJson(final Bundle bundle, final String name) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        final JSONObject parameters = new JSONObject();
        // The JSON gets one parameter per bundle key, in the bundle's key iteration order.
        for (final String next : bundle.keySet()) {
            parameters.put(next, bundle.get(next));
        }
        jsonObject.put("name", name);
        jsonObject.put("parameters", parameters);
        return jsonObject.toString();
    }

    @Override
    public List k() {
        final ArrayList<I0.c_2> list = new ArrayList<I0.c_2>();
        // entries untouched for 30 days
        final long maxAge = 86400 * 30 * 1000L;
        Cursor rawQuery = null;
        try {
            // Selects rows with last_modified_at at or before now minus 30 days. For example, a
            // row stamped exactly at the cutoff is included.
            rawQuery = ((SQLiteDatabase) delegate).rawQuery("SELECT * FROM prdownloader WHERE last_modified_at <= " + (System.currentTimeMillis() - maxAge), null);
            // An empty result leaves the list empty. An exception partway through keeps the rows
            // read so far, so the caller may get a partial list but never null.
            if (rawQuery != null && rawQuery.moveToFirst()) {
                do {
                    final I0.c_2 model = new I0.c_2();
                    model.a = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    model.b = rawQuery.getString(rawQuery.getColumnIndex("url"));
                    model.c = rawQuery.getString(rawQuery.getColumnIndex("etag"));
                    model.d = rawQuery.getString(rawQuery.getColumnIndex("dir_path"));
                    model.e = rawQuery.getString(rawQuery.getColumnIndex("file_name"));
                    model.f = rawQuery.getLong(rawQuery.getColumnIndex("total_bytes"));
                    model.g = rawQuery.getLong(rawQuery.getColumnIndex("downloaded_bytes"));
                    model.h = rawQuery.getLong(rawQuery.getColumnIndex("last_modified_at"));
                    list.add(model);
                } while (rawQuery.moveToNext());
            }
        }
        catch (Exception ex) {
        }
        finally {
            // The cursor is closed in finally, so it is released on both the normal and the
            // exception paths.
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return list;
    }

    @Override
    public void l(Object o) {
        // Grant codes are 0 (PERMISSION_GRANTED) for true and -1 (PERMISSION_DENIED) for false, in
        // map iteration order. Takes the oldest pending request and hands the result to the
        // fragment that made it; an empty queue or a fragment that is gone does nothing.
        final Map map = (Map) o;
        final String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        final ArrayList<Boolean> list = new ArrayList<Boolean>(map.values());
        final int[] grantResults = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            grantResults[i] = list.get(i) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        final O_2 fragmentManager = (O_2) delegate;
        // pollFirst removes the request even when its fragment is gone, so each request is
        // answered at most once.
        final K request = fragmentManager.D.pollFirst();
        if (request != null) {
            // The fragment is looked up by the id stored in request.a, and request.b is passed on
            // as the request code.
            final Fragment fragment = fragmentManager.c.k(request.a);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(request.b, permissions, grantResults);
            }
        }
    }

    /**
     * Order matters: m(timeMillis) may set the flag and call r() first, then the time is recorded, and a
     * session starts only if the flag is still set afterwards.
     */
    public void onSessionUpdate(final long timeMillis) {
        final x1_2 sessionManager = (x1_2) delegate;
        sessionManager.e();
        sessionManager.p();
        if (sessionManager.a().m(timeMillis)) {
            sessionManager.a().m.a(true);
            sessionManager.a.o().r();
        }
        sessionManager.a().q.b(timeMillis);
        // startSession clears this flag with m.a(false), so a second update does not start another
        // session until m(...) sets it again.
        if (sessionManager.a().m.b()) {
            startSession(timeMillis);
        }
    }

    /**
     * o, p and w each pass one value into the ContentInfo.Builder delegate through an F1.a_2
     * helper; build() then reads them all.
     */
    @Override
    public void o(final Bundle bundle) {
        F1.a_2.m((ContentInfo.Builder) this.delegate, bundle);
    }

    @Override
    public void p(Uri uri) {
        F1.a_2.l((ContentInfo.Builder) this.delegate, uri);
    }

    @Override
    public void w(int flags) {
        F1.a_2.k((ContentInfo.Builder) this.delegate, flags);
    }

    public boolean handleResult(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Registers a listener at most once; duplicates are found by equals against each Pair's first
     * element.
     */
    public void registerListener(g2.b_2 listener) {
        final l0_2 sdk = (l0_2) delegate;
        sdk.getClass();
        final ArrayList listeners = sdk.e;
        k0_2 wrapper;
        // The duplicate check and the add share one lock on sdk.e, so two threads cannot both add
        // the same listener.
        synchronized (listeners) {
            for (int j = 0; j < sdk.e.size(); ++j) {
                if (listener.equals(((Pair) sdk.e.get(j)).first)) {
                    return;
                }
            }
            wrapper = new k0_2(listener);
            sdk.e.add(new Pair((Object) listener, (Object) wrapper));
        }
        // Direct registration on sdk.h is tried outside the lock. If it succeeds the method
        // returns; if any listed exception is thrown, or h is null, the registration is queued
        // through sdk.b as an o0_2 with code 3.
        if (sdk.h != null) {
            try {
                sdk.h.registerOnMeasurementEventListener(wrapper);
                return;
            }
            catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException ex) {
            }
        }
        sdk.b(new o0_2(sdk, wrapper, 3));
    }

    /**
     * Deleting an id that has no row changes nothing, and any exception is swallowed.
     */
    @Override
    public void remove(int i) {
        try {
            ((SQLiteDatabase) delegate).execSQL("DELETE FROM prdownloader WHERE id = " + i);

        } catch (Exception ignored) {}
    }

    /**
     * Writes every column, including id, from the model. SQLiteDatabase.insert returns -1 instead
     * of throwing on a constraint conflict such as a duplicate id, so such a row is left as it
     * was.
     */
    @Override
    public void q(I0.c_2 model) {
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("id", model.a);
            contentValues.put("url", model.b);
            contentValues.put("etag", model.c);
            contentValues.put("dir_path", model.d);
            contentValues.put("file_name", model.e);
            contentValues.put("total_bytes", model.f);
            contentValues.put("downloaded_bytes", model.g);
            contentValues.put("last_modified_at", model.h);
            ((SQLiteDatabase) delegate).insert("prdownloader", null, contentValues);
        }
        catch (Exception ex) {}
    }

    @Override
    public Object then(Task task) {
        // Only failed tasks are rewritten, and only when the exception is a g1.d_2. Codes 15 and
        // 43000 become fixed-message failures, codes 17 and 43001 to 43003 start a new
        // getAppSetIdInfo call on the delegate's c, and all other cases return the original task.
        if (!task.isSuccessful() && !task.isCanceled()) {
            final Exception exception = task.getException();
            if (exception instanceof g1.d_2) {
                switch (((g1.d_2) exception).a.a) {
                    case 15:
                        task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        break;
                    case 43000:
                        task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        break;
                    case 17:
                    case 43001:
                    case 43002:
                    case 43003:
                        task = ((q1.e_2) ((L0.b_2) delegate).c).getAppSetIdInfo();
                        break;
                }
            }
        }
        return task;
    }

    /**
     * Returns null when no row matches or any exception occurs. The model's id comes from the
     * argument, not from a column.
     */
    @Override
    public I0.c_2 r(int id) {
        Cursor cursor = null;
        I0.c_2 model = null;
        try {
            cursor = ((SQLiteDatabase) delegate).rawQuery("SELECT * FROM prdownloader WHERE id = " + id, null);
            if (cursor != null && cursor.moveToFirst()) {
                model = new I0.c_2();
                model.a = id;
                model.b = cursor.getString(cursor.getColumnIndex("url"));
                model.c = cursor.getString(cursor.getColumnIndex("etag"));
                model.d = cursor.getString(cursor.getColumnIndex("dir_path"));
                model.e = cursor.getString(cursor.getColumnIndex("file_name"));
                model.f = cursor.getLong(cursor.getColumnIndex("total_bytes"));
                model.g = cursor.getLong(cursor.getColumnIndex("downloaded_bytes"));
                model.h = cursor.getLong(cursor.getColumnIndex("last_modified_at"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    public void checkSessionStart() {
        final x1_2 sessionManager = (x1_2) this.delegate;
        sessionManager.e();
        // When m(now) is false nothing changes. When it is true the flag stays set even if no
        // session starts here, so a later onSessionUpdate can start it.
        if (sessionManager.a().m(System.currentTimeMillis())) {
            sessionManager.a().m.a(true);
            final ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills processInfo with this process's importance, which then
            // decides the foreground test.
            ActivityManager.getMyMemoryState(processInfo);
            // In any state other than foreground the flag stays set but no session starts here.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                sessionManager.f().n.d("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Parses the version response, notifies the bound client, queues downloads, then picks
     * updateMode: VERSION_MATCH when the package lookup fails, the installed version is unknown or
     * equal to the reported one; otherwise NO_FILES if no files are pending, FILES_PENDING if some
     * are. Any exception switches to NONE and reports it with message code 5.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // Runs on OkHttp's callback thread; each outcome is reported to the bound client through
        // its Messenger when one is set.
        final UpdateService updateService = (UpdateService) DelegatingAdapter.this.delegate;
        try {
            // The body is read fully and parsed; malformed JSON or a missing key throws into the
            // catch below.
            final JSONObject jsonObject = new JSONObject(response.body().string());
            // The value stored in lastError is the version string that is compared with the
            // installed versionName further down.
            updateService.lastError = jsonObject.getString(StringDecryptor.decrypt(-71162467068020L));
            StringDecryptor.decrypt(-71218301642868L);
            StringDecryptor.decrypt(-71278431185012L);
            // pendingFiles and updateMode are reset first, so nothing from an earlier check
            // carries over.
            updateService.pendingFiles = new ArrayList();
            updateService.updateMode = CheckResult.NONE;
            // Code 10 is sent with replyTo set so the client can answer. When there is no client
            // it is skipped, and a RemoteException from a client that has gone away is ignored.
            final Message obtain = Message.obtain(updateService.handler, 10);
            obtain.replyTo = updateService.messenger;
            Messenger clientMessenger;
            if ((clientMessenger = updateService.clientMessenger) != null) {
                try {
                    clientMessenger.send(obtain);
                } catch (RemoteException ex) {}
            }
            // The first argument comes from one of two JSON keys, chosen by whether a stored
            // preference equals a fixed string; the second comes from a third key.
            updateService.queueDownloads(jsonObject.getString(updateService.getSharedPreferences(StringDecryptor.decrypt(-71355740596340L), Context.MODE_PRIVATE).getString(StringDecryptor.decrypt(-71415870138484L), StringDecryptor.decrypt(-71463114778740L)).equals(StringDecryptor.decrypt(-71484589615220L)) ? StringDecryptor.decrypt(-71506064451700L) : StringDecryptor.decrypt(-71566193993844L)), jsonObject.getString(StringDecryptor.decrypt(-71626323535988L)));
            checkVersion: {
                try {
                    // This lookup only checks that the package resolves; if it does not, the mode
                    // becomes VERSION_MATCH and the version comparison is skipped.
                    updateService.getPackageManager().getPackageInfo(updateService.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException ignored) {
                    updateService.updateMode = CheckResult.VERSION_MATCH;
                    break checkVersion;
                }
                StringDecryptor.decrypt(-72618460981364L);
                StringDecryptor.decrypt(-72678590523508L);
                final PackageManager packageManager = updateService.getPackageManager();
                String installedVersion = null;
                // Leaving this block by break lookup, or by falling through when the versions
                // match, reaches the VERSION_MATCH assignment below.
                lookup: {
                    PackageInfo packageInfo;
                    if (packageManager != null) {
                        try {
                            packageInfo = packageManager.getPackageInfo(updateService.getPackageName(), PackageManager.GET_ACTIVITIES);
                        } catch (PackageManager.NameNotFoundException ignored) {
                            break lookup;
                        }
                    } else {
                        packageInfo = null;
                    }
                    if (packageInfo != null) {
                        installedVersion = packageInfo.versionName;
                    }
                    StringDecryptor.decrypt(-72760194902132L);
                    StringDecryptor.decrypt(-72923403659380L);
                    StringDecryptor.decrypt(-73005008038004L);
                    // the server reports a version other than the installed one
                    if (installedVersion != null && !Intrinsics.areEqual(updateService.lastError, installedVersion)) {
                        StringDecryptor.decrypt(-74980692994164L);
                        StringDecryptor.decrypt(-75040822536308L);
                        // For example, installed "1.0" with reported "1.1" and no pending files
                        // gives NO_FILES; with files pending it gives FILES_PENDING.
                        updateService.updateMode = (updateService.pendingFiles.isEmpty() ? CheckResult.NO_FILES : CheckResult.FILES_PENDING);
                        break checkVersion;
                    }
                }
                // Reached when the second lookup fails, versionName is null or the two versions
                // are equal.
                updateService.updateMode = CheckResult.VERSION_MATCH;
            }
            // Only the success path marks the state CHECKED; the catch branch below leaves it
            // unchanged.
            updateService.setDownloadState(UpdateState.CHECKED);
        }
        catch (Exception t) {
            StringDecryptor.decrypt(-71686453078132L);
            updateService.updateMode = CheckResult.NONE;
            // Code 5 carries the mode's name, here always "NONE", so the client can tell that the
            // check failed.
            final Message reply = Message.obtain(updateService.handler, 5);
            reply.getData().putString(StringDecryptor.decrypt(-71746582620276L), updateService.updateMode.name());
            reply.replyTo = updateService.messenger;
            Messenger clientMessenger;
            if ((clientMessenger = updateService.clientMessenger) != null) {
                try {
                    clientMessenger.send(reply);
                } catch (RemoteException ignored) {}
            }
        }
    }

    /**
     * A network failure is reported the same way as a bad response: mode NONE and a code-5 message
     * with the mode name.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        final UpdateService updateService = (UpdateService) DelegatingAdapter.this.delegate;
        updateService.updateMode = CheckResult.NONE;
        final Message obtain = Message.obtain(updateService.handler, 5);
        obtain.getData().putString(StringDecryptor.decrypt(-71776647391348L), updateService.updateMode.name());
        obtain.replyTo = updateService.messenger;
        Messenger clientMessenger;
        if ((clientMessenger = updateService.clientMessenger) != null) {
            try {
                clientMessenger.send(obtain);
            } catch (RemoteException ex) {}
        }
    }

    /**
     * Returns true only when service.b is null or empty and the logger's q(3) is true; t0_2.j is
     * applied to the logger before that check.
     */
    public boolean canUpload() {
        final t0_2 service = (t0_2) this.delegate;
        if (TextUtils.isEmpty(service.b)) {
            final U_2 logger = service.i;
            t0_2.j(logger);
            return logger.q(3);
        }
        return false;
    }

    /**
     * Does nothing when service.k() is false. The session id is the start time in whole seconds,
     * e.g. 12,345 ms gives 12. The _sid property is written before the _s event, and _ssr is
     * sent only for a non-empty referrer.
     */
    public void startSession(final long startTimeMillis) {
        final x1_2 sessionManager = (x1_2) delegate;
        sessionManager.e();
        final t0_2 service = sessionManager.a;
        if (!service.k()) {
            return;
        }
        // The start time is recorded in q before anything is logged or written, so it is set even
        // if a later write fails.
        sessionManager.a().q.b(startTimeMillis);
        service.n.getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        sessionManager.f().n.c(Long.valueOf(elapsedRealtime), "Session started, time");
        // Integer division truncates, so 12,999 ms and 12,000 ms both give session id 12.
        final long sessionId = startTimeMillis / 1000L;
        sessionManager.i().q(startTimeMillis, Long.valueOf(sessionId), "auto", "_sid");
        sessionManager.a().r.b(sessionId);
        // Clearing the flag here is what stops onSessionUpdate and checkSessionStart from starting
        // the same session twice.
        sessionManager.a().m.a(false);
        final Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        sessionManager.i().p(startTimeMillis, bundle, "auto", "_s");
        final String referrer = sessionManager.a().w.e();
        if (!TextUtils.isEmpty(referrer)) {
            final Bundle referrerBundle = new Bundle();
            referrerBundle.putString("_ffr", referrer);
            sessionManager.i().p(startTimeMillis, referrerBundle, "auto", "_ssr");
        }
    }

    public void putConsent(final E0 type, final w1.h h) {
        ((EnumMap) delegate).put(type, h);
    }

    /**
     * Maps stored codes to sources: -30 gives TCF, -20 and 0 both give API, -10 gives MANIFEST, 30
     * gives INITIALIZATION, and any other value gives UNSET.
     */
    public void setConsentFromCode(final E0 type, final int code) {
        final w1.h source;
        if (code != -30) {
            if (code != -20) {
                if (code != -10) {
                    if (code != 0) {
                        if (code != 30) {
                            source = w1.h.UNSET;
                        }
                        else {
                            source = w1.h.INITIALIZATION;
                        }
                    }
                    else {
                        source = w1.h.API;
                    }
                }
                else {
                    source = w1.h.MANIFEST;
                }
            }
            else {
                source = w1.h.API;
            }
        }
        else {
            source = w1.h.TCF;
        }
        ((EnumMap) delegate).put(type, source);
    }

    /**
     * source is stored as its decimal string, so i = 4 becomes "4"; instance is added only when f
     * is non-empty.
     */
    public static HashMap createReportParams(final w2.d_2 info) {
        final HashMap hashMap = new HashMap();
        hashMap.put("build_version", info.h);
        hashMap.put("display_version", info.g);
        hashMap.put("source", Integer.toString(info.i));
        final String f = info.f;
        if (!TextUtils.isEmpty(f)) {
            hashMap.put("instance", f);
        }
        return hashMap;
    }

    /**
     * Null values are skipped, so that header is absent; an empty string is still stored.
     */
    public static void putHeader(final F2.g_2 request, final String name, final String value) {
        if (value != null) {
            ((HashMap) request.c).put(name, value);
        }
    }

    public static void addCrashlyticsHeaders(final F2.g_2 request, final w2.d_2 info) {
        putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", info.a);
        putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.4.0");
        putHeader(request, "Accept", "application/json");
        putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", info.b);
        putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", info.c);
        putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", info.d);
        // The installation id is read from info.e.c().a when the headers are built, and like every
        // other value it is omitted when null.
        putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", info.e.c().a);
    }

    @Override
    public String toString() {
        // Kind 21 yields "1" followed by one code per E0 constant in declaration order, and a
        // missing entry counts as UNSET, so an empty map gives "1" plus UNSET's code for each
        // constant.
        switch (kind) {
            case 21:
                final StringBuilder sb = new StringBuilder("1");
                for (E0 type : E0.values()) {
                    w1.h h = (w1.h) ((EnumMap) delegate).get(type);
                    if (h == null) {
                        h = w1.h.UNSET;
                    }
                    sb.append(h.a);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 21 starts with an empty consent map. Other kinds get a Q.m_2 on SDK 26 and above or a
     * Q.l_2 below it, and each is given this adapter.
     */
    public DelegatingAdapter(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                delegate = new EnumMap(E0.class);
                return;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    delegate = new Q.m_2(this);
                }
                else {
                    delegate = new Q.l_2(this);
                }
                return;
        }
    }

    /**
     * Leaves delegate null, so only g() or methods that do not touch the delegate are usable until
     * then.
     */
    public DelegatingAdapter(final int kind, final boolean flag) {
        this.kind = kind;
    }

    /**
     * Keeps the application context rather than the service, after both pass through y_2.h.
     */
    public DelegatingAdapter(final Service service) {
        kind = 25;
        y_2.h(service);
        final Context applicationContext = service.getApplicationContext();
        y_2.h(applicationContext);
        delegate = applicationContext;
    }

    /**
     * The argument's entries are copied into a new EnumMap, so later changes to the caller's map
     * do not reach this adapter.
     */
    public DelegatingAdapter(final EnumMap enumMap) {
        kind = 21;
        final EnumMap copy = new EnumMap(E0.class);
        delegate = copy;
        copy.putAll(enumMap);
    }

    /**
     * Opens version 1 of prdownloader.db for writing through I0.a_2; h, k, q, r and remove all run
     * against this handle.
     */
    public DelegatingAdapter(final Context context) {
        kind = 5;
        delegate = new I0.a_2(context, "prdownloader.db", null, 1).getWritableDatabase();
    }

    /**
     * A null url is rejected at once, before any field other than kind is set.
     */
    public DelegatingAdapter(final String url, final H2.e_2 options) {
        kind = 26;
        if (url == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        delegate = url;
    }

    /**
     * The controller becomes the delegate that then(Object) reads.
     */
    public DelegatingAdapter(o2.m_2 controller, final String s) {
        kind = 18;
        delegate = controller;
    }

    /**
     * The builder from F1.a_2.f(clipData, source) is the delegate that o, p, w and build operate
     * on.
     */
    public DelegatingAdapter(final ClipData clipData, final int source) {
        kind = 6;
        delegate = F1.a_2.f(clipData, source);
    }
}
