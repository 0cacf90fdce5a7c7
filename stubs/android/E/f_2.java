// Stand-in for androidx.core's ContextCompat/ActivityCompat permission calls (obfuscated E.f_2).
package E;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class f_2 {
    private f_2() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** requestPermissions */
    public static void h(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
