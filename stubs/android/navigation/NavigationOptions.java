// Stand-in for androidx.navigation.NavOptions: single-top, state restore and pop-up-to rules of one navigate().
package navigation;

public final class NavigationOptions {
    public final boolean singleTop;
    public final boolean restoreState;
    public final int popUpTo;
    public final boolean popUpToInclusive;
    public final boolean popUpToSaveState;

    /**
     * The four animation ids are dropped, where the real NavOptions keeps them.
     */
    public NavigationOptions(boolean singleTop, boolean restoreState, int popUpTo, boolean popUpToInclusive,
                             boolean popUpToSaveState, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.singleTop = singleTop;
        this.restoreState = restoreState;
        this.popUpTo = popUpTo;
        this.popUpToInclusive = popUpToInclusive;
        this.popUpToSaveState = popUpToSaveState;
    }
}
