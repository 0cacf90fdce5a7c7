// Stand-in for androidx.webkit.WebViewAssetLoader: holds the routes that its caller matches requests against, in order.
package webcompat;

import java.util.List;

public final class AssetLoader {
    public final List<AssetRoute> routes;

    public AssetLoader(List<AssetRoute> routes) {
        this.routes = routes;
    }
}
