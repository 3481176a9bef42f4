/*
 * Passes every overridden WebViewClient callback to one wrapped client. This gives
 * WrappingJsBridgeWebViewClient a base whose untouched callbacks behave as that client's do. As in
 * the chrome-side delegate, each method first offers the call to $ipChange through
 * AndroidInstantRuntime.support and returns early when it is taken. Unlike that class, no method
 * here checks the delegate for null. BridgeClientFactory.wrap reaches this constructor only with a
 * non-null client.
 */
package me.ele.jsbridge.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WebViewClientDelegate extends WebViewClient {
  // Hot-patch hook, filled in by the patch runtime
  private static transient IpChange $ipChange;
  /**
   * Must be non-null, since every callback dereferences it; final, so the forwarding target cannot
   * change after construction.
   */
  private final WebViewClient delegate;

  static {
    ReportUtil.addClassCallTime(1312486980);
  }

  /**
   * Package-private, so instances come only from subclasses in this package, such as
   * WrappingJsBridgeWebViewClient.
   */
  WebViewClientDelegate(WebViewClient delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Each method repeats this check with its own key, so one callback can be taken over without
    // affecting the others.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129273")) {
      return (Boolean) change.ipc$dispatch("129273", new Object[]{this, view, url});
    }
    return delegate.shouldOverrideUrlLoading(view, url);
  }

  /**
   * The two shouldOverrideUrlLoading overloads are forwarded separately, so each form reaches the
   * delegate's matching method.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129282")) {
      return (Boolean) change.ipc$dispatch("129282", new Object[]{this, view, request});
    }
    return delegate.shouldOverrideUrlLoading(view, request);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129182")) {
      change.ipc$dispatch("129182", new Object[]{this, view, url, favicon});
      return;
    }
    delegate.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129178")) {
      change.ipc$dispatch("129178", new Object[]{this, view, url});
      return;
    }
    delegate.onPageFinished(view, url);
  }

  @Override
  public void onRestoreSnapshotFileCompleted() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129217")) {
      change.ipc$dispatch("129217", new Object[]{this});
      return;
    }
    delegate.onRestoreSnapshotFileCompleted();
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129174")) {
      change.ipc$dispatch("129174", new Object[]{this, view, url});
      return;
    }
    delegate.onLoadResource(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129246")) {
      return (WebResourceResponse) change.ipc$dispatch("129246", new Object[]{this, view, url});
    }
    // The delegate's response, null included, is returned unchanged, so the delegate alone decides
    // whether to serve a resource itself; the request-based overload below does the same.
    return delegate.shouldInterceptRequest(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129252")) {
      return (WebResourceResponse) change.ipc$dispatch("129252", new Object[]{this, view, request});
    }
    return delegate.shouldInterceptRequest(view, request);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129184")) {
      change.ipc$dispatch("129184", new Object[]{this, view, errorCode, description, failingUrl});
      return;
    }
    // The code-based and request-based error callbacks are both passed on, each to the delegate's
    // matching overload.
    delegate.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129186")) {
      change.ipc$dispatch("129186", new Object[]{this, view, request, error});
      return;
    }
    delegate.onReceivedError(view, request, error);
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129199")) {
      change.ipc$dispatch("129199", new Object[]{this, view, request, errorResponse});
      return;
    }
    delegate.onReceivedHttpError(view, request, errorResponse);
  }

  @Override
  public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129170")) {
      change.ipc$dispatch("129170", new Object[]{this, view, dontResend, resend});
      return;
    }
    delegate.onFormResubmission(view, dontResend, resend);
  }

  @Override
  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129166")) {
      change.ipc$dispatch("129166", new Object[]{this, view, url, isReload});
      return;
    }
    delegate.doUpdateVisitedHistory(view, url, isReload);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129212")) {
      change.ipc$dispatch("129212", new Object[]{this, view, handler, error});
      return;
    }
    // The SslErrorHandler goes through unchanged, so the delegate alone decides whether the load
    // proceeds or is cancelled.
    delegate.onReceivedSslError(view, handler, error);
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String
          realm) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129187")) {
      change.ipc$dispatch("129187", new Object[]{this, view, handler, host, realm});
      return;
    }
    // As with SSL errors, credentials are left to the delegate through the same HttpAuthHandler.
    delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  @Override
  public void onUnhandledInputEvent(WebView view, InputEvent event) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129236")) {
      change.ipc$dispatch("129236", new Object[]{this, view, event});
      return;
    }
    delegate.onUnhandledInputEvent(view, event);
  }

  @Override
  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129259")) {
      return (Boolean) change.ipc$dispatch("129259", new Object[]{this, view, event});
    }
    // The delegate's boolean is returned unchanged, so a key event is claimed here only if the
    // delegate claims it.
    return delegate.shouldOverrideKeyEvent(view, event);
  }

  @Override
  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129223")) {
      change.ipc$dispatch("129223", new Object[]{this, view, oldScale, newScale});
      return;
    }
    delegate.onScaleChanged(view, oldScale, newScale);
  }

  @Override
  public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129205")) {
      change.ipc$dispatch("129205", new Object[]{this, view, realm, account, args});
      return;
    }
    delegate.onReceivedLoginRequest(view, realm, account, args);
  }

  @Override
  public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129241")) {
      change.ipc$dispatch("129241", new Object[]{this, view, event});
      return;
    }
    delegate.onUnhandledKeyEvent(view, event);
  }
}
