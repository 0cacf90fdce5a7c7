package chrome;

import android.webkit.WebChromeClient;

/**
 * Chrome client shared by the app's web views; the platform defaults serve every page.
 */
public class ChromeClient extends WebChromeClient {
}
