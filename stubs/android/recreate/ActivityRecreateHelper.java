// Stand-in for androidx.core.app.ActivityRecreator's reflective handles; compile only.
package recreate;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreateHelper {
    /**
     * All null here; the real class sets these when it loads.
     */
    public static Class<?> activityThreadClass;
    public static Method relaunchMethod;
    public static Method stopMethodThreeArgs;
    public static Method stopMethodTwoArgs;
    public static Field tokenField;
    public static Field mainThreadField;
    public static Handler mainHandler;
}
