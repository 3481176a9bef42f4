/*
 * Adapts the platform android.webkit.WebView to IWebView by forwarding each call to the view given
 * at construction, so callers can post tasks, run scripts, register script bridges and load URLs
 * without knowing the concrete view type.
 */
package com.alibaba.ut.webviewadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.Logger;

public class SystemWebView implements IWebView {
    private final WebView mWebview;
    public SystemWebView(WebView webView) {
        this.mWebview = webView;
    }
    @Override
    public boolean post(Runnable action) {
        return mWebview.post(action);
    }
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // From API 19 the result reaches resultCallback; in the loadUrl branch below the callback
        // is never invoked, so no result arrives on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.evaluateJavascript(script, resultCallback);
        } else {
            // evaluateJavascript is unavailable before KitKat; run the script via a javascript: URL instead
            mWebview.loadUrl("javascript:"+script);
        }
    }
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebview.addJavascriptInterface(object, name);
        Logger.e(null, "mWebview" +mWebview);
    }
    @Override
    public Context getContext() {
        return mWebview.getContext();
    }
    @Override
    public int getDelegateHashCode() {
        // Hashes the wrapped view, not this adapter, so two adapters around one WebView report
        // equal values.
        return mWebview.hashCode();
    }
    @Override
    public void loadUrl(String url) {
        mWebview.loadUrl(url);
    }
}
