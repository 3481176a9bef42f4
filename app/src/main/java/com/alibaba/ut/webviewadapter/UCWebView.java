/*
 * Adapts the UC WebView from com.uc.webview.export to IWebView, forwarding each call unchanged to
 * the view passed to the constructor.
 */
package com.alibaba.ut.webviewadapter;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.Logger;
import com.uc.webview.export.WebView;

public class UCWebView implements IWebView {
    WebView mWebView = null;
    public UCWebView(WebView webView) {
     this.mWebView = webView;
    }
    @Override
    public boolean post(Runnable action) {
        return mWebView.post(action);
    }
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // No API-level check is made here, so result delivery depends on the UC view's own
        // evaluateJavascript.
        mWebView.evaluateJavascript(script, resultCallback);
    }
    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
        Logger.e(null, "mWebview" +mWebView);
    }

    @Override
    public Context getContext() {
        return mWebView.getContext();
    }

    @Override
    public int getDelegateHashCode() {
        // Hashes the wrapped view, so adapters sharing one UC view report the same value.
        return mWebView.hashCode();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
