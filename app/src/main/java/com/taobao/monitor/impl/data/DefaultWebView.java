package com.taobao.monitor.impl.data;

import android.webkit.WebView;

/**
 * Reads the load progress (0-100) of a system WebView.
 */
public class DefaultWebView {
    public static final DefaultWebView INSTANCE = new DefaultWebView();

    public int webViewProgress(WebView webView) {
        return webView == null ? 0 : webView.getProgress();
    }
}
