package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.internal.android.WebViewClientAdapter;
import com.uc.webview.internal.android.ChromeClientAdapter;

/**
 * The engine's web view. It is the platform WebView (the system kernel): the engine's clients,
 * settings and listeners are joined to the platform's through adapters. The system kernel has no
 * UC extension, so getUCExtension() gives null.
 */
public class WebView extends android.webkit.WebView {
    public static final int CORE_TYPE_U3 = 1;
    public static final int CORE_TYPE_ANDROID = 2;
    public static final int CORE_TYPE_U4 = 3;

    private WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private boolean destroyed;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The kernel that views are made with: always the platform's here. */
    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    public int getCurrentViewCoreType() {
        return CORE_TYPE_ANDROID;
    }

    /** The view that draws the page: this view itself. */
    public android.view.View getCoreView() {
        return this;
    }

    public UCExtension getUCExtension() {
        return null;
    }

    @Override
    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(super.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new WebViewClientAdapter(this, client));
    }

    public WebViewClient getUCWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        super.setWebChromeClient(client == null ? null : new ChromeClientAdapter(this, client));
    }

    public WebChromeClient getUCWebChromeClient() {
        return webChromeClient;
    }

    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        coreOnScrollChanged(l, t, oldl, oldt);
    }

    /** The kernel's scroll hook: subclasses override it to hear scrolls. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {
        destroyCore();
    }

    /** Destroys the view that draws the page: the platform view itself. */
    public void coreDestroy() {
        destroyCore();
    }

    private void destroyCore() {
        if (!destroyed) {
            destroyed = true;
            super.destroy();
        }
    }

    public boolean isDestroied() {
        return destroyed;
    }

    /** Hands the view made for a new window back to the page that asked for it. */
    public class WebViewTransport {
        private WebView webview;

        public synchronized void setWebView(WebView webview) {
            this.webview = webview;
        }

        public synchronized WebView getWebView() {
            return webview;
        }
    }
}
