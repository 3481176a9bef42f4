/*
 * Chrome client that gives the bridge listener the first look at JavaScript prompts and otherwise
 * falls back to the wrapped WebChromeClient through ChromeClientDelegate.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class JsPromptChromeClient extends ChromeClientDelegate {

  private static transient IpChange $ipChange;

  private BridgeEventListener bridgeListener;

  public JsPromptChromeClient(BridgeEventListener listener, WebChromeClient client) {
    super(client);
    bridgeListener = listener;
  }

  @Override
  public boolean onJsPrompt(
      WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
    if (AndroidInstantRuntime
        .support($ipChange,
            "177785")) {
      return ((Boolean) $ipChange
          .ipc$dispatch("177785",
              new Object[]{this, webView, url, message, defaultValue, jsPromptResult })).booleanValue();
    }
    // Equivalent to handlePrompt || super.onJsPrompt: true from the listener returns true without
    // asking super, while false returns whatever super gives, e.g. false and false give false.
    return !bridgeListener.handlePrompt(
        webView, url, message, defaultValue, jsPromptResult) && !super.onJsPrompt(
        webView, url, message, defaultValue, jsPromptResult) ? false : true;
  }
}
