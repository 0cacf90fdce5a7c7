// Stand-in for androidx.core.content.ContextCompat.getSystemService; compile only.
package content;

import android.content.Context;

public final class ContextServices {
    /**
     * Has no pre-API-23 fallback, unlike ContextCompat.
     */
    public static <T> T getService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
