/*
 * Callbacks for a WVUCWebView becoming ready and for page load start and end.
 */
package me.ele.pha.webview;

import android.taobao.windvane.extra.uc.WVUCWebView;

public interface UcWebViewCallback {
    void onWebViewReady(WVUCWebView webView);
    void onPageStart();
    void onPageEnd();
}
