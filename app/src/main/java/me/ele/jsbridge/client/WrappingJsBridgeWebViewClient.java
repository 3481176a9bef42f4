/*
 * Puts a JsBridgeListener in front of an existing WebViewClient. URL overrides and page-finished
 * events go to the listener first, then to the wrapped client. Every other callback reaches the
 * client unchanged through WebViewClientDelegate.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WrappingJsBridgeWebViewClient extends WebViewClientDelegate {
  // Hot-patch hook, filled in by the patch runtime
  private static transient IpChange $ipChange;
  private final JsBridgeListener handler;

  static {
    ReportUtil.addClassCallTime(750924283);
  }

  WrappingJsBridgeWebViewClient(JsBridgeListener handler, WebViewClient delegate) {
    super(delegate);
    this.handler = handler;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129156")) {
      return (Boolean) change.ipc$dispatch("129156", new Object[]{this, view, urlStr});
    }
    // If the listener returns true, that true is returned and the wrapped client is not asked. For
    // a URL the listener declines, super returns the delegate's answer.
    return handler.shouldOverrideUrlLoading(view, urlStr) || super.shouldOverrideUrlLoading(view,
        urlStr);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129159")) {
      return (Boolean) change.ipc$dispatch("129159", new Object[]{this, view, request});
    }
    // The request form is reduced to its URL string, so the listener gets the same input from both
    // overloads; request.getUrl() must be non-null.
    return handler.shouldOverrideUrlLoading(view,
        request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129154")) {
      change.ipc$dispatch("129154", new Object[]{this, view, url});
      return;
    }
    // The listener runs before the wrapped client and both are called; an exception from the
    // listener stops the delegate call.
    handler.onPageFinished(view, url);
    super.onPageFinished(view, url);
  }
}
