/*
 * Routes JavaScript prompt dialogs from the UC WebView to the bridge handler first, falling back
 * to the superclass built with the supplied chrome client.
 */
package me.ele.jsbridge.client;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class BridgeChromeClient extends ChromeClientDelegate {

    private JsBridgeWebHandler handler;

    public BridgeChromeClient(JsBridgeWebHandler handler, WebChromeClient chromeClient) {
        super(chromeClient);
        this.handler = handler;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // The short-circuit OR means a prompt the handler consumes never reaches the superclass's
        // onJsPrompt.
        return handler.handleJsPrompt(webView, url, message, defaultValue, jsPromptResult) || super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }
}
