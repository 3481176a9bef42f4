/*
 * Declares a web view hook: a per-URL override decision, URL rewriting, and attachment to a
 * PHAWVUCWebView.
 */
package me.ele.pha.bridge;

import com.uc.webview.export.WebView;

import me.ele.pha.webview.PHAWVUCWebView;

public interface WebViewHook {
    boolean shouldOverrideUrl(WebView view, String url);

    String transformUrl(String url);

    void attachWebView(PHAWVUCWebView webView);
}
