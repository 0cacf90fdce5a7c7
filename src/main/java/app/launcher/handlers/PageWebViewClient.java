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
    /**
     * 0 SplashActivity, 1 UpdateActivity, 2 InformationPageFragment, anything else
     * SettingsPageFragment; kind fixes the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public PageWebViewClient(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // webclient.DefaultWebViewClient, android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        switch (this.kind) {
            case 0:
                ((SplashActivity) this.target).pageReady = true;
                SplashActivity splash = (SplashActivity) this.target;
                splash.sendMessageToWeb(StringDecryptor.decrypt(-33276560550004L));
                ((SplashActivity) this.target).notifyWebReady();
                return;
            case 1:
                ((UpdateActivity) this.target).pageLoaded = true;
                ((UpdateActivity) this.target).pushUpdateInfo();
                return;
            case 2:
                ((InformationPageFragment) this.target).pageReady = true;
                InformationPageFragment infoFragment = (InformationPageFragment) this.target;
                infoFragment.pushSavedValue();
                ((InformationPageFragment) this.target).pushProgress();
                // The script runs only after the page has finished; its result is ignored.
                webView.evaluateJavascript(StringDecryptor.decrypt(-54708447357044L), null);
                return;
            default:
                ((SettingsPageFragment) this.target).pageReady = true;
                SettingsPageFragment.reload((SettingsPageFragment) this.target);
                return;
        }
    }

    @Override // webclient.DefaultWebViewClient, android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.kind) {
            // The information page resets its ready flag at every load start, so updates wait for
            // onPageFinished again; super is skipped for this kind only.
            case 2:
                ((InformationPageFragment) this.target).pageReady = false;
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                return;
        }
    }
}
