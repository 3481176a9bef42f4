/*
 * WebViewClient that chains the bridge listener in front of an existing client held by
 * WebViewClientDelegate. Both URL-loading overloads ask the listener first and fall back to super
 * only when it returns false. Page-finished goes to the listener and then to super.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class ListenerWebViewClient extends WebViewClientDelegate {

  private static transient IpChange $ipChange;

  private final BridgeEventListener listener;

  /**
   * Package-private; created by WebViewClientFactory.wrap for a non-null client.
   */
  ListenerWebViewClient(BridgeEventListener listener,
                        WebViewClient webViewClient) {
    super(webViewClient);
    this.listener = listener;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (AndroidInstantRuntime.support($ipChange, "177794")) {
      return (boolean) $ipChange.ipc$dispatch("177794", new Object[]{this, view, url});
    }

    return listener.handleUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if (AndroidInstantRuntime.support($ipChange, "177801")) {
      return (boolean) $ipChange.ipc$dispatch("177801", new Object[]{this, view, request});
    }
    // The request is reduced to its URL string so the listener sees the same input as in the
    // String overload.
    return listener.handleUrlLoading(view, request.getUrl().toString())
        || super.shouldOverrideUrlLoading(view, request);
  }

  @Override public void onPageFinished(WebView webView, String s) {
    if (AndroidInstantRuntime.support($ipChange, "177786")) {
      $ipChange.ipc$dispatch("177786", new Object[]{this, webView, s });
      return;
    }

    // The listener runs before super, so the bridge reacts to the finished page before the wrapped
    // client does.
    listener.handlePageFinished(webView, s);
    super.onPageFinished(webView, s);
  }
}
