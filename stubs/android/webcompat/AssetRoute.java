// Stand-in for androidx.webkit.WebViewAssetLoader.PathMatcher: a path prefix on the loader's domain and the handler serving it.
package webcompat;

import my.ixmefen.game.cef.BrowserHolder;

public final class AssetRoute {
    /** The loader's default domain; requests to other hosts are not served. */
    public final String authority = "appassets.androidplatform.net";
    public final String prefix;
    public final BrowserHolder holder;

    public AssetRoute(String prefix, BrowserHolder holder) {
        this.prefix = prefix;
        this.holder = holder;
    }
}
