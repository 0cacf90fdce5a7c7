// Stand-in for androidx.navigation.NavHostController with its FragmentNavigator (obfuscated k0.A_2): a back stack of graph destinations, each shown as a fragment in the host view.
package k0;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.IntConsumer;

import kotlin.collections.ArrayDeque;
import navigation.BackStackEntry;
import navigation.Destination;
import navigation.NavigationController;
import navigation.NavigationOptions;
import r2.u0_2;

public class A_2 extends NavigationController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The activity. */
    public Activity b;
    /** Whether a deep link was handled. */
    public boolean f;
    /** The back stack (the same deque as backStack). */
    public ArrayDeque g_3;
    final FragmentActivity host;
    final ViewGroup hostView;
    /** Fragments popped with their state saved, by destination id. */
    final HashMap<Integer, androidx.fragment.app.Fragment> saved = new HashMap<>();
    final ArrayList<IntConsumer> listeners = new ArrayList<>();

    public A_2(FragmentActivity activity, ViewGroup hostView, int graphRes) {
        this.b = activity;
        this.context = activity;
        this.host = activity;
        this.hostView = hostView;
        this.g_3 = backStack;
        this.graph = graphRes == 0 ? null : inflate(activity, graphRes);
        hostView.setTag(this);
    }

    /** Reads a graph: a navigation element (android:id, app:startDestination) of fragment elements (android:id, android:name). */
    static y_2 inflate(Context context, int graphRes) {
        y_2 graph = null;
        try (XmlResourceParser parser = context.getResources().getXml(graphRes)) {
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                w_2 node = "navigation".equals(parser.getName()) ? new y_2() : new w_2();
                node.h_2 = parser.getAttributeResourceValue(ANDROID, "id", 0);
                node.className = parser.getAttributeValue(ANDROID, "name");
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (node instanceof y_2 && "startDestination".equals(parser.getAttributeName(i))) {
                        ((y_2) node).l = parser.getAttributeResourceValue(i, 0);
                    }
                }
                if (graph == null) {
                    graph = (y_2) node;
                } else {
                    node.b = graph;
                    graph.nodes.add(node);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read navigation graph " + graphRes, e);
        }
        return graph;
    }

    /** Shows the start destination when nothing is on the back stack yet. */
    public void start() {
        if (graph != null && backStack.isEmpty()) {
            navigate(u0_2.h(h()), null, null);
        }
    }

    /** Like NavigationUI.setupWithNavController: a tap navigates to the item's destination, a change checks its item. */
    public void wire(BottomNavigationView bar) {
        bar.setOnItemSelectedListener(id -> {
            w_2 destination = d(id, h(), null, true);
            if (destination == null) {
                return false;
            }
            navigate(destination, null, new NavigationOptions(true, true, u0_2.h(h()).h_2, false, true, -1, -1, -1, -1));
            w_2 current = f();
            return current != null && current.h_2 == id;
        });
        listeners.add(bar::check);
        w_2 current = f();
        if (current != null) {
            bar.check(current.h_2);
        }
    }

    /** Number of destinations (not graphs) on the back stack. */
    public int g() {
        int count = 0;
        for (Object entry : backStack) {
            if (!(((BackStackEntry) entry).destination instanceof y_2)) {
                count++;
            }
        }
        return count;
    }

    /** The graph. */
    public y_2 h() {
        return (y_2) graph;
    }

    /** The destination with this id in the graph, or the graph itself. */
    public static w_2 d(int id, y_2 graph, w_2 current, boolean searchChildren) {
        if (graph == null) {
            return null;
        }
        return graph.h_2 == id ? graph : graph.find(id);
    }

    /** The current destination, or null. */
    public w_2 f() {
        return backStack.isEmpty() ? null : (w_2) ((BackStackEntry) backStack.last()).destination;
    }

    /** The graph holding the top of the given back stack. */
    public y_2 j(ArrayDeque deque) {
        if (deque.isEmpty()) {
            return h();
        }
        w_2 top = (w_2) ((BackStackEntry) deque.last()).destination;
        return top instanceof y_2 ? (y_2) top : top.b;
    }

    /** Pops up to the destination id (and it, if inclusive), then shows the new top; true if anything was popped. */
    public boolean m(int id, boolean inclusive, boolean saveState) {
        boolean popped = pop(id, inclusive, saveState);
        showTop();
        return popped;
    }

    /** Tells the listeners the current destination; false when the back stack is empty. */
    public boolean b() {
        w_2 current = f();
        if (current == null) {
            return false;
        }
        for (IntConsumer listener : new ArrayList<>(listeners)) {
            listener.accept(current.h_2);
        }
        return true;
    }

    /** Back press: pops the current destination while another is below it. */
    public boolean popBackStack() {
        return g() > 1 && m(f().h_2, true, false) && b();
    }

    @Override
    public Destination findDestination(int id, Destination matching) {
        return d(id, h(), f(), true);
    }

    @Override
    public void navigate(Destination destination, Bundle args, NavigationOptions options) {
        w_2 target = (w_2) destination;
        if (options != null && options.popUpTo != -1) {
            pop(options.popUpTo, options.popUpToInclusive, options.popUpToSaveState);
        }
        BackStackEntry top = backStack.isEmpty() ? null : (BackStackEntry) backStack.last();
        if (options == null || !options.singleTop || top == null || top.destination != target) {
            androidx.fragment.app.Fragment fragment = options != null && options.restoreState ? saved.remove(target.h_2) : null;
            if (fragment == null) {
                try {
                    fragment = (androidx.fragment.app.Fragment) Class.forName(target.className).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to instantiate fragment " + target.className, e);
                }
            }
            if (top != null) {
                host.hideFragment(top.fragment, false);
            }
            backStack.add(new BackStackEntry(target, fragment));
        }
        showTop();
        b();
    }

    boolean pop(int id, boolean inclusive, boolean saveState) {
        int index = backStack.size() - 1;
        while (index >= 0 && ((w_2) ((BackStackEntry) backStack.get(index)).destination).h_2 != id) {
            index--;
        }
        if (index < 0) {
            return false;
        }
        int keep = inclusive ? index : index + 1;
        boolean popped = false;
        while (backStack.size() > keep) {
            BackStackEntry entry = (BackStackEntry) backStack.remove(backStack.size() - 1);
            host.hideFragment(entry.fragment, !saveState);
            if (saveState) {
                saved.put(((w_2) entry.destination).h_2, entry.fragment);
            }
            popped = true;
        }
        return popped;
    }

    void showTop() {
        if (!backStack.isEmpty()) {
            BackStackEntry top = (BackStackEntry) backStack.last();
            if (!host.isFragmentShown(top.fragment)) {
                host.showFragment(top.fragment, hostView);
            }
        }
    }
}
