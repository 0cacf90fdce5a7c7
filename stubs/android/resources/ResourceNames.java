// Stand-in for androidx.navigation's NavDestination.getDisplayName: a resource id as its name, else as a number.
package resources;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceNames {
    public static String displayName(Context context, int id) {
        if (id <= 0x00FFFFFF) {
            return String.valueOf(id);
        }
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
