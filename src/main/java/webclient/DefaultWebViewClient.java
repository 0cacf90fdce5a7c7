package webclient;

import android.webkit.WebViewClient;

/**
 * Base web client of the app's web views; subclasses add their page hooks and call super.
 */
public class DefaultWebViewClient extends WebViewClient {
}
