/*
 * Defines the three callbacks a bridge implementation supplies, plus a factory that plugs such a
 * listener into a WebViewClient. wrap chooses the client type by whether an existing client was
 * given.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public interface JsBridgeListener {
  boolean shouldOverrideUrlLoading(WebView view, String url);

  boolean handleJsPrompt(WebView view, String urlStr, String message, String defaultValue,
      JsPromptResult result);

  void onPageFinished(WebView view, String url);

  class BridgeClientFactory {
    // Hot-patch hook, filled in by the patch runtime
    private static transient IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(876828606);
    }

    public static WebViewClient wrap(JsBridgeListener originalHandler, WebViewClient client) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "129089")) {
        return (WebViewClient) change.ipc$dispatch("129089", new Object[]{originalHandler, client});
      }
      // With no existing client, only URL overrides and page-finished events reach the listener;
      // other callbacks keep WebViewClient's defaults.
      if (client == null) {
        return new JsBridgeWebViewClient(originalHandler);
      }
      // A non-null client is kept behind the listener, which sees the overridden callbacks first.
      return new WrappingJsBridgeWebViewClient(originalHandler, client);
    }

    /**
     * Private, so the factory is used only through its static method.
     */
    private BridgeClientFactory() {}
  }
}
