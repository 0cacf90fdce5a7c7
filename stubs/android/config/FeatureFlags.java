// Stand-in for androidx.core's TypefaceCompatUtil.mmap; compile only.
package config;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class FeatureFlags {
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
