/*
 * Hosts one Android WebView per numbered browser and gives pages a small window.cef API backed by
 * a native bridge, plus scripts that hide custom cursors and either set the viewport or control
 * media volume. Non-external browsers draw as normal views in the activity; external ones draw
 * into a CefExternalHost whose frames go to CefManager.externalFrame. Page calls reach the Bridge,
 * which posts focus and hide changes to the UI thread or forwards events to
 * CefManager.emitToServer, while trigger sends events back into the page. Requests to the asset
 * host are answered by serveAsset, from an on-disk directory first and bundled assets second. The
 * destroyed flag is shared by every path and turns later calls into no-ops.
 */
package my.ixmefen.game.cef;

import features.FeatureFlags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class CefBrowser {
    static final String ASSET_HOST = "appassets.androidplatform.net";
    static final String ASSET_ROOT = "https://appassets.androidplatform.net/cef/";
    private static final int EXTERNAL_DEFAULT_SIZE = 512;
    private static final float PC_REFERENCE_HEIGHT = 760.0f;
    /**
     * Defines window.cef unless already set up. emit turns each extra argument into a string:
     * booleans become '1' or '0', finite numbers their text, and anything else 'CEF_NULL'.
     * __cefTrigger is a non-writable property that runs a copy of the listener list, so handlers
     * calling off during dispatch do not skip others.
     */
    private static final String SHIM = "(function(){if(window.cef&&window.cef.__mobile)return;var n=window.__cefNative;if(!n)return;var subs={};function arg(v){if(typeof v==='string')return v;if(typeof v==='boolean')return v?'1':'0';if(typeof v==='number')return isFinite(v)?String(v):'CEF_NULL';return 'CEF_NULL';}window.cef={__mobile:true,version:'0.1.0',set_focus:function(f){n.setFocus(!!f);return true;},hide:function(h){n.hide(!!h);return true;},on:function(e,cb){if(typeof cb!=='function')return true;(subs[e]=subs[e]||[]).push(cb);return true;},off:function(e,cb){var l=subs[e];if(l){var i=l.indexOf(cb);if(i>=0)l.splice(i,1);}return true;},emit:function(){if(!arguments.length)return false;if(typeof arguments[0]!=='string')return true;var a=[];for(var i=1;i<arguments.length;i++)a.push(arg(arguments[i]));n.emit(arguments[0],JSON.stringify(a));return true;}};Object.defineProperty(window,'__cefTrigger',{value:function(e,args){var l=subs[e];if(!l)return;l=l.slice();for(var i=0;i<l.length;i++){try{l[i].apply(null,args);}catch(x){console.error(x);}}}});})();";
    /**
     * Mutes media when the volume is 0 or less and otherwise sets element volume, passes the value
     * to child frames by postMessage, and reapplies on play, loadedmetadata and once a second so
     * media added later picks it up.
     */
    private static final String MEDIA_VOLUME = "(function(){if(window.__cefSetVolume)return;var vol=0;function apply(){var m=document.querySelectorAll('video,audio');for(var i=0;i<m.length;i++){try{var mute=vol<=0;if(m[i].muted!==mute)m[i].muted=mute;if(!mute&&m[i].volume!==vol)m[i].volume=vol;}catch(e){}}for(var j=0;j<window.frames.length;j++){try{window.frames[j].postMessage({__cefVolume:vol},'*');}catch(e){}}}window.__cefSetVolume=function(v){vol=v;apply();};window.addEventListener('message',function(e){if(e.data&&typeof e.data.__cefVolume==='number'){vol=e.data.__cefVolume;apply();}});document.addEventListener('play',apply,true);document.addEventListener('loadedmetadata',apply,true);setInterval(apply,1000);})();";
    /**
     * Hides elements with common custom-cursor ids or classes and forces cursor:auto. Listeners
     * for mousemove and pointermove, and animation frames within 600 ms of the last move, are
     * wrapped so that the style and class changes they make are recorded. After each one, fixed or
     * absolute elements with pointer-events none, no larger than 96 px, whose centre lies within
     * 200 px (40000 squared) of the pointer are hidden.
     */
    private static final String NO_CURSOR = "(function(){if(window.__cefNoCursor)return;window.__cefNoCursor=true;var N=['cursor','custom-cursor','cursor-dot','cursor-outline','cursor-follower','cursor-ring','cursor-inner','cursor-outer','cursor-circle','mouse-cursor','mouse-follower'];var css=N.map(function(n){return '#'+n+',.'+n;}).join(',')+'{display:none!important}html,html *{cursor:auto!important}';function style(){var p=document.head||document.documentElement;if(!p)return false;var e=document.createElement('style');e.textContent=css;p.appendChild(e);return true;}if(!style())document.addEventListener('DOMContentLoaded',style);function mark(){var d=document.documentElement;if(d)d.classList.add('cef-mobile');}mark();document.addEventListener('DOMContentLoaded',mark);var mo=new MutationObserver(function(){});var last=0,lx=-9999,ly=-9999;function start(){var d=document.documentElement;if(!d)return false;mo.observe(d,{attributes:true,attributeFilter:['style','class'],subtree:true});return true;}function sweep(){var r=mo.takeRecords();mo.disconnect();for(var i=0;i<r.length;i++){var el=r[i].target;if(!el||el.nodeType!==1||el===document.documentElement||el===document.body)continue;var cs=getComputedStyle(el);if(cs.pointerEvents!=='none')continue;if(cs.position!=='fixed'&&cs.position!=='absolute')continue;var b=el.getBoundingClientRect();if(b.width>96||b.height>96)continue;var dx=b.left+b.width/2-lx,dy=b.top+b.height/2-ly;if(dx*dx+dy*dy>40000)continue;el.style.setProperty('display','none','important');}}function guard(fn){return function(){var on=start();try{return fn.apply(this,arguments);}finally{if(on)sweep();}};}var W=new WeakMap();var M={mousemove:1,pointermove:1};var add=EventTarget.prototype.addEventListener,rem=EventTarget.prototype.removeEventListener;EventTarget.prototype.addEventListener=function(t,f,o){if(M[t]&&typeof f==='function'){var g=W.get(f);if(!g){g=guard(f);W.set(f,g);}return add.call(this,t,g,o);}return add.call(this,t,f,o);};EventTarget.prototype.removeEventListener=function(t,f,o){return rem.call(this,t,(M[t]&&W.get(f))||f,o);};add.call(window,'mousemove',function(e){last=Date.now();lx=e.clientX;ly=e.clientY;},true);add.call(window,'pointermove',function(e){last=Date.now();lx=e.clientX;ly=e.clientY;},true);var raf=window.requestAnimationFrame;window.requestAnimationFrame=function(cb){return raf.call(window,function(t){if(Date.now()-last<600){var on=start();try{cb(t);}finally{if(on)sweep();}}else cb(t);});};})();";
    private final boolean external;
    private final int id;
    private final CefExternalHost host;
    private final CefWebView webView;
    /**
     * Requested visibility and focus as set by the constructor, the page or the manager;
     * applyState derives the real view state from them.
     */
    private boolean hidden;
    private boolean focused;
    /**
     * Set once the creation result has gone to CefManager, so later page loads do not report
     * again.
     */
    private boolean reported = false;
    private float volume = 0.0f;
    /**
     * Main-frame result of the current load: 200 unless an HTTP error sets its code or a network
     * error sets 0.
     */
    private int statusCode = 200;
    /**
     * Set first in destroy; every entry point that checks it stops touching the destroyed WebView.
     */
    private boolean destroyed = false;

    /**
     * WebView that ignores input unless interactive, a flag that applyState keeps in step with
     * visibility and focus.
     */
    public static final class CefWebView extends WebView {
        boolean interactive;

        public CefWebView(Context ctx) {
            super(ctx);
            this.interactive = false;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Returning false leaves the touch unconsumed, so an unfocused browser does not take
            // input from the views behind it.
            if (this.interactive) {
                return super.dispatchTouchEvent(ev);
            }
            return false;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent ev) {
            if (this.interactive) {
                return super.dispatchGenericMotionEvent(ev);
            }
            return false;
        }

        @Override
        public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
            // While CefManager reports the cursor as shown, a null system icon is returned so no
            // extra pointer is drawn over the page.
            if (CefManager.cursorShown()) {
                return PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_NULL);
            }
            return super.onResolvePointerIcon(event, pointerIndex);
        }
    }

    /**
     * Object exposed to pages as __cefNative and called by the SHIM script; its methods run on a
     * WebView binder thread, not the UI thread.
     */
    public final class Bridge {

        private Bridge() {
        }

        @JavascriptInterface
        public void setFocus(boolean focused) {
            // Posted to the WebView's thread because view state may only change there; the
            // destroyed check inside covers a destroy that happens before the post runs.
            CefBrowser.this.webView.post(() -> {
                if (!CefBrowser.this.destroyed) {
                    CefBrowser.this.setFocused(focused);
                }
            });
        }

        @JavascriptInterface
        public void hide(boolean hidden) {
            CefBrowser.this.webView.post(() -> {
                if (!CefBrowser.this.destroyed) {
                    CefBrowser.this.setHidden(hidden);
                }
            });
        }

        @JavascriptInterface
        public void emit(String name, String argsJson) {
            if (name == null) {
                return;
            }
            // Events with the PhoneCam prefix go to PhoneCam with the prefix removed and never
            // reach the server.
            if (name.startsWith(PhoneCam.PREFIX)) {
                if (CefBrowser.this.destroyed) {
                    return;
                }
                PhoneCam.handle(CefBrowser.this, name.substring(PhoneCam.PREFIX.length()), argsJson);
                return;
            }
            // Joins the arguments with single spaces, e.g. ["a","1"] becomes "a 1"; a null entry
            // becomes "CEF_NULL". If the JSON does not parse, whatever was built so far is still
            // emitted.
            StringBuilder out = new StringBuilder();
            try {
                JSONArray args = new JSONArray(argsJson);
                int length = args.length();
                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        out.append(' ');
                    }
                    out.append(args.optString(i, "CEF_NULL"));
                }
            } catch (Exception e) {
            }
            CefManager.emitToServer(name, out.toString());
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CefBrowser(int id, boolean hidden, boolean focused, boolean external) {
        String mediaScript;
        this.id = id;
        this.hidden = hidden;
        this.focused = focused;
        this.external = external;
        // External browsers start with a 512x512 offscreen host whose frames are forwarded to
        // CefManager tagged with this id; the WebView is built on the host's context so it belongs
        // to that host.
        if (external) {
            this.host = new CefExternalHost(CefManager.activity(), String.valueOf(id), EXTERNAL_DEFAULT_SIZE, EXTERNAL_DEFAULT_SIZE, (pixels, width, height, stride) -> {
                CefManager.externalFrame(id, pixels, width, height, stride);
            });
            this.webView = new CefWebView(this.host.context());
        } else {
            this.host = null;
            this.webView = new CefWebView(CefManager.activity());
        }
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // Only on-screen browsers get a hardware layer.
        if (!external && this.webView != null) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.setWebChromeClient(new chrome.ChromeClient());
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // External pages get a desktop user agent and the volume script; on-screen pages get the
        // viewport script in place of volume control.
        if (external) {
            settings.setUserAgentString(desktopUserAgent(settings.getUserAgentString()));
        }
        if (external) {
            mediaScript = MEDIA_VOLUME;
        } else {
            mediaScript = viewportScript();
        }
        // Added before any load so that SHIM finds window.__cefNative from the first page.
        this.webView.addJavascriptInterface(new Bridge(), "__cefNative");
        // With the flag, the three scripts are registered to run at document start in all frames;
        // without it, onPageStarted evaluates them instead.
        if (FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
            webcompat.ScriptInjector.inject(this.webView, SHIM, Collections.singleton("*"));
            webcompat.ScriptInjector.inject(this.webView, mediaScript, Collections.singleton("*"));
            webcompat.ScriptInjector.inject(this.webView, NO_CURSOR, Collections.singleton("*"));
        }
        ArrayList<routing.PathRoute> routes = new ArrayList<>();
        // A single route serving the /cef/ path from this browser's assets.
        routes.add(new routing.PathRoute("/cef/", new BrowserHolder(this)));
        ArrayList<webcompat.AssetRoute> matchers = new ArrayList<>();
        for (routing.PathRoute route : routes) {
            matchers.add(new webcompat.AssetRoute((String) route.path, (BrowserHolder) route.holder));
        }
        webcompat.AssetLoader loader = new webcompat.AssetLoader(matchers);
        this.webView.setWebViewClient(new webclient.DefaultWebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // Returning true cancels navigation for any scheme other than http and https, so
                // such links are dropped.
                return !"http".equals(scheme) && !"https".equals(scheme);
            }

            @Override // android.webkit.WebViewClient
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                Iterator<?> it = loader.routes.iterator();
                while (it.hasNext()) {
                    webcompat.AssetRoute route = (webcompat.AssetRoute) it.next();
                    String prefix = route.prefix;
                    BrowserHolder holder = null;
                    // Only https requests to the asset host under the route prefix are served
                    if (!uri.getScheme().equals("http") && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                            && uri.getAuthority().equals(route.authority) && uri.getPath().startsWith(prefix)) {
                        holder = route.holder;
                    }
                    if (holder == null) {
                        continue;
                    }
                    // Removes the route prefix, e.g. /cef/ui/index.html becomes ui/index.html.
                    String assetPath = uri.getPath().replaceFirst(prefix, "");
                    WebResourceResponse response = holder.browser.serveAsset(assetPath);
                    if (response != null) {
                        return response;
                    }
                }
                return null;
            }

            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
                    view.evaluateJavascript(CefBrowser.SHIM, null);
                    view.evaluateJavascript(mediaScript, null);
                    view.evaluateJavascript(CefBrowser.NO_CURSOR, null);
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                // Volume is reapplied after each load because the page script starts again at 0 on
                // every new document.
                CefBrowser.this.applyVolume();
                CefBrowser.this.report(CefBrowser.this.statusCode);
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {
                    CefBrowser.this.statusCode = errorResponse.getStatusCode();
                }
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    CefBrowser.this.statusCode = 0;
                }
            }
        });
        // Only external browsers have a host to attach to.
        if (this.host != null) {
            this.host.attach(this.webView);
        }
        // Brings the view in line with the starting hidden and focused values.
        applyState();
    }

    public final View view() {
        return this.webView;
    }

    public final boolean isExternal() {
        return this.external;
    }

    public final boolean isInteractive() {
        return this.webView.interactive;
    }

    public final void load(String url) {
        if (this.destroyed) {
            return;
        }
        String resolved = resolve(url);
        // Resets the status so an error from an earlier page does not carry over; a target that
        // resolve rejects is reported as 0 at once.
        this.statusCode = 200;
        if (resolved == null) {
            report(0);
        } else {
            this.webView.loadUrl(resolved);
        }
    }

    public final void trigger(String event, JSONArray args) {
        if (this.destroyed) {
            return;
        }
        // Builds a call such as window.__cefTrigger("open",[1,"x"]); JSONObject.quote escapes the
        // event name, and the guard avoids an error if SHIM has not run.
        this.webView.evaluateJavascript("window.__cefTrigger&&window.__cefTrigger(" + JSONObject.quote(event) + ',' + args.toString() + ')', null);
    }

    public final void setVolume(float value) {
        this.volume = value;
        applyVolume();
    }

    private final void applyVolume() {
        // Only external browsers run the volume script, so on-screen browsers skip the call.
        if (this.destroyed || !this.external) {
            return;
        }
        // Locale.US keeps a decimal point in the number, e.g. 0.5 becomes 0.500.
        this.webView.evaluateJavascript(String.format(Locale.US, "window.__cefSetVolume&&window.__cefSetVolume(%.3f)", this.volume), null);
    }

    public final void sendEscape() {
        // Sends a synthetic Escape keydown and keyup to the focused element, or to the body or
        // document when none is focused.
        this.webView.evaluateJavascript("(function(){var t=document.activeElement||document.body||document;['keydown','keyup'].forEach(function(n){t.dispatchEvent(new KeyboardEvent(n,{key:'Escape',code:'Escape',keyCode:27,which:27,bubbles:true}));});})()", null);
    }

    public final void setFocused(boolean state) {
        this.focused = state;
        if (state) {
            CefManager.bringToFront(this);
        }
        applyState();
    }

    public final void setHidden(boolean state) {
        this.hidden = state;
        if (state) {
            // A hidden browser is reported to PhoneCam as gone in the same way as a destroyed one.
            PhoneCam.browserGone(this);
        }
        applyState();
    }

    public final void applyState() {
        if (this.destroyed) {
            return;
        }
        // External browsers always count as visible because they draw offscreen; on-screen ones
        // are shown only when not hidden and the manager is not paused.
        boolean visible = this.external || (!this.hidden && !CefManager.isPaused());
        views.WebViewHelper.setVisible(this.webView, visible);
        // interactive controls whether CefWebView accepts touches; enabled also needs input not to
        // be suspended and controls focusability.
        boolean interactive = visible && this.focused;
        boolean enabled = interactive && !CefManager.isInputSuspended();
        this.webView.interactive = interactive;
        this.webView.setFocusable(enabled);
        this.webView.setFocusableInTouchMode(enabled);
        if (!enabled) {
            // The keyboard is hidden before clearFocus because hideKeyboard acts only while the
            // view still has focus.
            hideKeyboard();
            this.webView.clearFocus();
        }
        CefManager.refreshFocus();
    }

    public final void resizeExternal(int width, int height) {
        if (this.host == null || this.destroyed) {
            return;
        }
        this.host.resize(width, height);
    }

    public final void destroy() {
        // Set first so Bridge runnables already posted and any later calls see the browser as
        // gone.
        this.destroyed = true;
        PhoneCam.browserGone(this);
        hideKeyboard();
        this.webView.interactive = false;
        // Errors from the WebView are swallowed so that the host is still released.
        try {
            this.webView.stopLoading();
            this.webView.destroy();
        } catch (Exception e) {
        }
        if (this.host != null) {
            this.host.release();
        }
    }

    private final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs both a window token and focus; otherwise there is no keyboard from this view to
        // hide.
        if (imm != null && this.webView.getWindowToken() != null && this.webView.hasFocus()) {
            imm.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);
        }
    }

    /**
     * A rejected path gives 404. The on-disk assets directory is tried first, accepting only a
     * regular file whose canonical path lies strictly under the root's canonical path, so links
     * leading out of it are refused. Any other outcome falls back to bundled assets under cef/,
     * and 404 if those are missing too.
     */
    private final WebResourceResponse serveAsset(String rawPath) {
        String relative = safeRelative(rawPath);
        if (relative == null) {
            return notFound();
        }
        String contentType = mimeOf(relative);
        try {
            File assetRoot = CefManager.assetsDir();
            if (assetRoot != null) {
                File target = new File(assetRoot, relative);
                String canonical = target.getCanonicalPath();
                String rootPath = assetRoot.getCanonicalPath();
                if (canonical.startsWith(rootPath + File.separator) && target.isFile()) {
                    return new WebResourceResponse(contentType, null, new FileInputStream(target));
                }
            }
        } catch (IOException e) {
        }
        try {
            InputStream stream = CefManager.activity().getAssets().open("cef/" + relative);
            return new WebResourceResponse(contentType, null, stream);
        } catch (IOException e) {
            return notFound();
        }
    }

    /**
     * Scales the page as if the screen's short side were 760 dp tall, clamped between 0.25 and 1.
     * E.g. 1080x2400 px at density 2.75 gives 392.7 dp and 872.7 dp, scale 0.5167 and width 1689.
     * The script rewrites or adds the viewport meta tag whenever it changes, watching the whole
     * document until DOMContentLoaded and then only the head.
     */
    private static final String viewportScript() {
        DisplayMetrics dm = new DisplayMetrics();
        CefManager.activity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float shortLogicalDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        float longLogicalDp = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        float scale = Math.max(0.25f, Math.min(1.0f, shortLogicalDp / PC_REFERENCE_HEIGHT));
        int width = Math.round(longLogicalDp / scale);
        String content = String.format(Locale.US, "width=%d, initial-scale=%.4f, minimum-scale=%.4f, maximum-scale=%.4f, user-scalable=no", width, scale, scale, scale);
        StringBuilder sb = new StringBuilder("(function(){var c=");
        sb.append(JSONObject.quote(content)).append(';');
        sb.append("function fix(){var ms=document.querySelectorAll('meta[name=viewport]');");
        sb.append("if(!ms.length){var p=document.head;if(!p)return;");
        sb.append("var m=document.createElement('meta');m.name='viewport';p.appendChild(m);ms=[m];}");
        sb.append("for(var i=0;i<ms.length;i++){if(ms[i].getAttribute('content')!==c)ms[i].setAttribute('content',c);}}");
        sb.append("var o=new MutationObserver(fix);");
        sb.append("o.observe(document,{childList:true,subtree:true,attributes:true,attributeFilter:['content']});");
        sb.append("fix();document.addEventListener('DOMContentLoaded',function(){fix();o.disconnect();");
        sb.append("if(document.head)o.observe(document.head,{childList:true,subtree:true,attributes:true,attributeFilter:['content']});});})();");
        return sb.toString();
    }

    /**
     * Sends the creation result once: from load when the target is rejected, otherwise after the
     * first finished page using statusCode.
     */
    private final void report(int status) {
        if (this.reported || this.destroyed) {
            return;
        }
        this.reported = true;
        CefManager.browserCreated(this.id, status);
    }

    /**
     * Empty text/plain body with status 404.
     */
    private static final WebResourceResponse notFound() {
        WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        response.setStatusCodeAndReasonPhrase(404, "Not Found");
        return response;
    }

    /**
     * Uses the text after the last dot, lower-cased, so a.PNG gives image/png; names with no dot
     * or an unknown extension get application/octet-stream.
     */
    private static final String mimeOf(String path) {
        String lowerCase = path.toLowerCase(Locale.ROOT);
        int dot = lowerCase.lastIndexOf('.');
        String ext = dot >= 0 ? lowerCase.substring(dot + 1) : "";
        switch (ext) {
            case "js":
            case "mjs":
                return "text/javascript";
            case "css":
                return "text/css";
            case "gif":
                return "image/gif";
            case "htm":
            case "html":
                return "text/html";
            case "ico":
                return "image/x-icon";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "ogg":
                return "audio/ogg";
            case "otf":
                return "font/otf";
            case "png":
                return "image/png";
            case "svg":
                return "image/svg+xml";
            case "ttf":
                return "font/ttf";
            case "txt":
                return "text/plain";
            case "wav":
                return "audio/wav";
            case "json":
                return "application/json";
            case "wasm":
                return "application/wasm";
            case "webm":
                return "video/webm";
            case "webp":
                return "image/webp";
            case "woff":
                return "font/woff";
            case "woff2":
                return "font/woff2";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Builds a Windows desktop user agent that keeps the device's Chrome/<version> token, using a
     * fixed token when the original is null or has none.
     */
    private static final String desktopUserAgent(String chromeUa) {
        String token = "Chrome/120.0.0.0";
        if (chromeUa != null) {
            Matcher match = Pattern.compile("Chrome/[0-9.]+").matcher(chromeUa);
            if (match.find()) {
                token = match.group();
            }
        }
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " + token + " Safari/537.36";
    }

    public static final String resolve(String target) {
        if (target == null) {
            return null;
        }
        String trimmed = target.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return trimmed;
        }
        if (lower.startsWith("file:") || lower.startsWith("javascript:") || lower.startsWith("data:")) {
            return null;
        }
        String clean = trimmed.replace('\\', '/');
        String lowerClean = clean.toLowerCase(Locale.ROOT);
        int cefIndex = lowerClean.indexOf("cef/assets/");
        if (cefIndex >= 0) {
            clean = clean.substring(cefIndex + 11);
        } else if (clean.contains(":")) {
            return null;
        }
        while (clean.startsWith("/")) {
            clean = clean.substring(1);
        }
        String relative = safeRelative(clean);
        if (relative == null) {
            return null;
        }
        return ASSET_ROOT + relative;
    }

    /**
     * Rejects any .. segment in the part before the first ? or #, and rejects an empty path;
     * otherwise the input is returned unchanged, query and fragment included.
     */
    private static final String safeRelative(String path) {
        int end = path.length();
        for (char mark : new char[]{'?', '#'}) {
            int index = path.indexOf(mark);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        String head = path.substring(0, end);
        String[] segments = head.split("/");
        for (String segment : segments) {
            if (segment.equals("..")) {
                return null;
            }
        }
        if (path.isEmpty()) {
            return null;
        }
        return path;
    }
}
