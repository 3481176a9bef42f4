/*
 * Contract for adjusting a user agent, binding a PHAWVUCWebView, and deciding URL loads.
 */
package me.ele.pha.webview;

import com.uc.webview.export.WebView;

public interface WebViewHandler {

    String modifyUserAgent(String userAgent);

    void bindWebView(PHAWVUCWebView webView);

    boolean handleUrlLoading(WebView webView, String url);
}
