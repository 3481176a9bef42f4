/*
 * WebView client that passes URL-loading decisions and page-finished events straight to the bridge
 * handler, adding nothing of its own.
 */
package me.ele.jsbridge.client;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {

    private final JsBridgeWebHandler handler;

    DefaultWebViewClient(JsBridgeWebHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The handler's boolean decides whether the WebView cancels this load.
        return handler.handleUrl(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        handler.handlePageFinished(view, url);
    }
}
