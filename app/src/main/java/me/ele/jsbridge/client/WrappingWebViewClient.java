package me.ele.jsbridge.client;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Wraps a given client so the handler is asked first on URL loads and told first of page
 * finishes; everything else goes straight to the wrapped client.
 */
public class WrappingWebViewClient extends WebViewClientDelegate {

    private final JsBridgeWebHandler handler;

    WrappingWebViewClient(JsBridgeWebHandler handler, WebViewClient client) {
        super(client);
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The wrapped client is asked only when the handler leaves the URL unclaimed.
        return handler.handleUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handler.handleUrl(view, request.getUrl().toString())
                || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        handler.handlePageFinished(view, url);
        super.onPageFinished(view, url);
    }
}
