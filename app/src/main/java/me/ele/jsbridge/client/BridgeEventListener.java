/*
 * Callbacks the bridge needs from a WebView, for URL loads, JavaScript prompts and page finish,
 * plus a factory that installs them as a WebViewClient. wrap keeps an existing client working by
 * chaining the listener in front of it.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public interface BridgeEventListener {
  /**
   * In ListenerWebViewClient, true stops the wrapped client from being asked about the URL.
   */
  boolean handleUrlLoading(WebView webView, String url);

  boolean handlePrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult);

  void handlePageFinished(WebView webView, String url);

  class WebViewClientFactory {

    private static transient IpChange $ipChange;

    /**
     * A null client yields a BridgeWebViewClient that forwards only to the listener; otherwise a
     * ListenerWebViewClient asks the listener, then the client.
     */
    public static WebViewClient wrap(BridgeEventListener listener, WebViewClient client) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "177745")) {
        return (WebViewClient) ipChange.ipc$dispatch("177745", new Object[]{listener, client });
      }

      if (client == null) {
        return new BridgeWebViewClient(listener);
      } else {
        return new ListenerWebViewClient(listener, client);
      }
    }

    /**
     * Private, so the factory is used only through wrap.
     */
    private WebViewClientFactory() {

    }
  }
}
