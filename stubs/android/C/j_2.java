// Stand-in for androidx.navigation.NavDeepLinkBuilder (obfuscated C.j_2): starts the activity anew on a list of destinations.
package C;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import k0.A_2;
import k0.t_2;
import k0.y_2;

public class j_2 {
    final Context context;
    /** The launch intent. */
    public Object b;
    /** The destinations (k0.t_2). */
    public Object c = new ArrayList<t_2>();
    /** The graph. */
    public Object d;

    public j_2(A_2 controller) {
        context = controller.context;
        Intent intent = new Intent(context, controller.b.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        b = intent;
        d = controller.h();
    }

    /** Checks that every destination is in the graph. */
    public void y() {
        for (Object item : (ArrayList) c) {
            int id = ((t_2) item).a;
            if (A_2.d(id, (y_2) d, null, true) == null) {
                throw new IllegalArgumentException("Navigation destination " + id + " cannot be found in the navigation graph " + d);
            }
        }
    }

    /** Puts the destination ids into the intent. */
    public j_2 f() {
        ArrayList list = (ArrayList) c;
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((t_2) list.get(i)).a;
        }
        ((Intent) b).putExtra("android-support-nav:controller:deepLinkIds", ids);
        return this;
    }

    /** Starts the activity. */
    public void c() {
        context.startActivity((Intent) b);
    }
}
