/*
 * Adds bridge handling on top of ChromeClientDelegate. JavaScript prompts go to a JsBridgeListener
 * first; every other chrome callback, and any prompt the listener declines, goes to the wrapped
 * client.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class JsBridgeChromeClient extends ChromeClientDelegate {
  // Hot-patch hook, filled in by the patch runtime
  private static transient IpChange $ipChange;
  /**
   * Dereferenced in onJsPrompt without a null check, so it must be non-null before any prompt
   * arrives.
   */
  private JsBridgeListener handler;

  static {
    ReportUtil.addClassCallTime(-1178753136);
  }

  public JsBridgeChromeClient(JsBridgeListener handler, WebChromeClient delegate) {
    super(delegate);
    this.handler = handler;
  }

  @Override
  public boolean onJsPrompt(WebView view, String urlStr, String message, String defaultValue,
      JsPromptResult result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129190")) {
      return (Boolean) change.ipc$dispatch("129190",
          new Object[]{this, view, urlStr, message, defaultValue, result});
    }
    // Order matters here. If handleJsPrompt returns true, that true is returned and the delegate
    // is skipped. On false, super forwards the prompt to the delegate, or yields false if there is
    // none.
    return handler.handleJsPrompt(view, urlStr, message, defaultValue, result) || super.onJsPrompt(
        view, urlStr, message, defaultValue, result);
  }

}
