/*
 * Hands URL overriding and page-finished events straight to a JsBridgeListener when no other
 * WebViewClient is involved. All other callbacks fall back to the base WebViewClient behaviour.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class JsBridgeWebViewClient extends WebViewClient {
  // Hot-patch hook, filled in by the patch runtime
  private static transient IpChange $ipChange;
  private final JsBridgeListener handler;

  static {
    ReportUtil.addClassCallTime(-267752700);
  }

  /**
   * Package-private, so outside this package it is built through BridgeClientFactory.wrap with a
   * null client.
   */
  JsBridgeWebViewClient(JsBridgeListener handler) {
    this.handler = handler;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129141")) {
      return (Boolean) change.ipc$dispatch("129141", new Object[]{this, webView, urlStr});
    }
    // The listener's answer is final; when it returns false there is no further client to ask.
    return handler.shouldOverrideUrlLoading(webView, urlStr);
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129137")) {
      change.ipc$dispatch("129137", new Object[]{this, webView, url});
      return;
    }
    handler.onPageFinished(webView, url);
  }

}
