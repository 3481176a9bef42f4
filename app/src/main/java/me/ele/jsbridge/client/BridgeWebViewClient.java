/*
 * WebViewClient used when there is no client to wrap. URL-loading decisions and page-finished
 * events go straight to the listener, and the listener's boolean becomes the override result.
 */
package me.ele.jsbridge.client;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

  private static transient IpChange $ipChange;

  private final BridgeEventListener listener;

  /**
   * Package-private, so instances come from WebViewClientFactory.wrap.
   */
  BridgeWebViewClient(
      BridgeEventListener listener) {
    this.listener = listener;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (AndroidInstantRuntime
        .support($ipChange,
            "177798")) {
      return (boolean) $ipChange.ipc$dispatch("177798",
          new Object[]{this, view, url});
    }

    return listener.handleUrlLoading(view, url);
  }

  /**
   * super.onPageFinished is not called; only the listener sees the event.
   */
  @Override public void onPageFinished(WebView view, String url) {
    if (AndroidInstantRuntime
        .support($ipChange,
            "177784")) {
      $ipChange.ipc$dispatch("177784", new Object[]{this, view, url });
      return;
    }
    listener.handlePageFinished(view, url);
  }
}
