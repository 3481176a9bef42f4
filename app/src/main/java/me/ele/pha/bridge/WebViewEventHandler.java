/*
 * Callbacks for page load, title change and dispatched events on a WVUCWebView; resolveTitle has a
 * default that ignores its argument.
 */
package me.ele.pha.bridge;

import android.taobao.windvane.extra.uc.WVUCWebView;

public interface WebViewEventHandler {
    void onPageLoad(WVUCWebView webView);

    void onTitleChanged(WVUCWebView webView, String title);

    void onEventDispatched(WVUCWebView webView, String eventName);

    default String resolveTitle(String title) {
        return "";
    }
}
