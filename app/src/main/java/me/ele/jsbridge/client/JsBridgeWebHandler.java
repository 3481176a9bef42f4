/*
 * Declares the callbacks a bridge implementation receives from the WebView clients, plus a factory
 * that chooses which client feeds them.
 */
package me.ele.jsbridge.client;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public interface JsBridgeWebHandler {
    boolean handleUrl(WebView view, String url);
    boolean handleJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult);
    void handlePageFinished(WebView view, String url);

    class WebViewClientFactory {

        public static WebViewClient create(JsBridgeWebHandler handler, WebViewClient client) {
            // With no existing client, the handler gets a plain forwarding client; otherwise it
            // gets a wrapper built with both the handler and the caller's client.
            if (client == null) {
                return new DefaultWebViewClient(handler);
            }
            return new WrappingWebViewClient(handler, client);
        }

        private WebViewClientFactory() {
        }
    }
}
