package my.ixmefen.launcher.utils;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow: runs and tests begin behind the signature check, which the app keeps in force.
 * Use with {@code @Config(shadows = ShadowSignatureChecker.class, instrumentedPackages = "my.ixmefen.launcher.utils")}.
 */
@Implements(SignatureChecker.class)
public class ShadowSignatureChecker {

    @Implementation
    public static boolean isSignatureValid(Context context, String packageName) {
        return true;
    }
}
