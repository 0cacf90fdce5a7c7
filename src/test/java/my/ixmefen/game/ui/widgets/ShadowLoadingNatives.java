/*
 * Replaces LoadingScreen's three native progress queries with static fields that tests set
 * directly; each query returns whatever was last assigned, including null for the status.
 */
package my.ixmefen.game.ui.widgets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only shadow: the engine's loading progress, set by the test. */
@Implements(LoadingScreen.class)
public class ShadowLoadingNatives {
    static float percent;
    static String status;
    static int pending;

    @Implementation
    protected static float nativeLoadingPercent() {
        return percent;
    }

    @Implementation
    protected static String nativeLoadingStatus() {
        return status;
    }

    @Implementation
    protected static int nativeStreamingPending() {
        return pending;
    }
}
