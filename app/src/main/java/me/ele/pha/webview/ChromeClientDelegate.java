/*
 * Forwards UC WebView chrome callbacks to a PHA IWebChromeClient, passing the wrapping IWebView in
 * place of the raw UC view so the PHA side only sees its own abstraction. Title changes also
 * notify the host adapter's interceptor, but only for PHAWVUCWebView instances that are neither
 * prehot nor prerendered; PHAWVUCWebView.onAttachedToWindow notifies for exactly those, so the two
 * conditions never overlap.
 */
package me.ele.pha.webview;

import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebView;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.bridge.WebViewEventHandler;

/**
 * 将UC WebView的chromeClient回调转发给PHA的IWebChromeClient
 */
public class ChromeClientDelegate extends WVUCWebChromeClient {
    public static final String TAG = "a";
    @NonNull
    private final IWebChromeClient delegate;
    @NonNull
    private final IWebView webView;

    /**
     * Both arguments are kept for the delegate's lifetime; webView is what every forwarded
     * callback reports instead of the UC view argument.
     */
    ChromeClientDelegate(@NonNull IWebChromeClient delegate, @NonNull IWebView webView) {
        this.delegate = delegate;
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String s) {
        // The UC base handling runs before the PHA delegate in this and the other forwarding
        // callbacks.
        super.onReceivedTitle(view, s);
        delegate.onReceivedTitle(webView, s);

        //dispatchEvent
        try {
            WebViewEventHandler webViewEventHandler = PhaHost.getAdapter().getInterceptor();
            if (null != webViewEventHandler && webView.getView() instanceof PHAWVUCWebView) {
                PHAWVUCWebView phawvWebView = (PHAWVUCWebView) webView.getView();
                // Prehot or prerendered views are skipped here because their interceptor dispatch
                // happens when they attach to a window.
                if (!phawvWebView.isPreHot() && !phawvWebView.isPreRender()) {
                    webViewEventHandler.onEventDispatched(phawvWebView, this.webView.getUrl());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // If the delegate consumes the message, the base class never sees it.
        if (delegate.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        delegate.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        delegate.onReceivedIcon(webView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        delegate.onReceivedTouchIconUrl(webView, url, precomposed);
    }
}
