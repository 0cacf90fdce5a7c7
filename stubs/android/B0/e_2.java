// Stand-in for androidx.webkit.WebViewCompat.WebMessageListener (obfuscated B0.e_2); compile only.
package B0;

import android.net.Uri;
import android.webkit.WebView;

public interface e_2 {
    void onPostMessage(WebView view, b_2 message, Uri sourceOrigin, boolean isMainFrame, C0.i replyProxy);
}
