// Stand-in for androidx.core.util.Pair as the asset loader builder keeps it: a path and its handler.
package routing;

public final class PathRoute {
    public final Object path;
    public final Object holder;

    public PathRoute(Object path, Object holder) {
        this.path = path;
        this.holder = holder;
    }
}
