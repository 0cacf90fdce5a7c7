/*
 * Reacts to WebView page loads for four owners chosen by kind: the splash and update activities,
 * and the information and settings fragments. On each finished load it sets the owner's ready flag
 * and then pushes data or a notice to the page. Only the information fragment clears its flag
 * again when a new load starts.
 */
package app.launcher.handlers;

import android.graphics.Bitmap;
import android.webkit.WebView;

import webclient.DefaultWebViewClient;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.UpdateActivity;
import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;

import strings.StringDecryptor;

/** Web view client whose page owner is selected by {@link #kind}. */
public final class PageWebViewClient extends DefaultWebViewClient {
    public final int kind;
    public final Object target;

    public PageWebViewClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // webclient.DefaultWebViewClient, android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        switch (this.kind) {
            // The ready flag is set first, so the message and notice calls that follow run with
            // the page already marked ready.
            case 0:
                ((SplashActivity) this.target).pageReady = true;
                ((SplashActivity) this.target).sendMessageToWeb(StringDecryptor.decrypt(-33276560550004L));
                ((SplashActivity) this.target).notifyWebReady();
                return;
            case 1:
                ((UpdateActivity) this.target).pageLoaded = true;
                ((UpdateActivity) this.target).pushUpdateInfo();
                return;
            case 2:
                ((InformationPageFragment) this.target).pageReady = true;
                ((InformationPageFragment) this.target).pushSavedValue();
                ((InformationPageFragment) this.target).pushProgress();
                // Runs a decrypted script once the pushes are done; the null callback discards its
                // result.
                webView.evaluateJavascript(StringDecryptor.decrypt(-54708447357044L), null);
                return;
            // Any kind other than 0 to 2 is treated as the settings fragment.
            default:
                ((SettingsPageFragment) this.target).pageReady = true;
                SettingsPageFragment.reload((SettingsPageFragment) this.target);
                return;
        }
    }

    @Override // webclient.DefaultWebViewClient, android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (this.kind) {
            // Clearing the flag here keeps it false for the whole time a new page is loading in
            // the information fragment; every other kind keeps the default behavior.
            case 2:
                ((InformationPageFragment) this.target).pageReady = false;
                return;
            default:
                super.onPageStarted(webView, url, favicon);
                return;
        }
    }
}
