/*
 * Wraps another WebChromeClient and passes each overridden callback straight through to it, so a
 * subclass can take over a few callbacks and leave the rest to the wrapped client. Every method
 * first reads the class's own $ipChange field. When AndroidInstantRuntime.support accepts it for
 * that method's string key, the call goes to ipc$dispatch with this and the arguments, and that
 * result is returned instead of running the body. Otherwise the call goes to the delegate, which
 * may be null: then void callbacks do nothing, boolean ones return false and the two getters
 * return null.
 */
package me.ele.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class ChromeClientDelegate extends WebChromeClient {
  // Hot-patch hook, filled in by the patch runtime
  private static transient IpChange $ipChange;
  /**
   * Set once in the constructor and final afterwards, but it may be null, which is why every
   * method below checks it before forwarding.
   */
  private final WebChromeClient delegate;

  static {
    // Runs once, when the class is initialized and before any instance exists, handing ReportUtil
    // this class's fixed numeric tag.
    ReportUtil.addClassCallTime(1612086681);
  }

  /**
   * Accepts a null delegate. Only the reference is stored, so callbacks reach the very client
   * instance passed in.
   */
  public ChromeClientDelegate(WebChromeClient delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // The field is read into a local once, so the support check and the dispatch use the same
    // value even if the static field changes between them.
    IpChange change = $ipChange;
    // When this path takes the call, the delegate is not consulted at all for this callback.
    if (AndroidInstantRuntime.support(change, "129294")) {
      change.ipc$dispatch("129294", new Object[]{this, view, newProgress});
      return;
    }
    if (delegate != null) {
      delegate.onProgressChanged(view, newProgress);
    }
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129309")) {
      change.ipc$dispatch("129309", new Object[]{this, view, title});
      return;
    }
    if (delegate != null) {
      delegate.onReceivedTitle(view, title);
    }
  }

  @Override
  public void onReceivedIcon(WebView view, Bitmap icon) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129302")) {
      change.ipc$dispatch("129302", new Object[]{this, view, icon});
      return;
    }
    if (delegate != null) {
      delegate.onReceivedIcon(view, icon);
    }
  }

  @Override
  public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129313")) {
      change.ipc$dispatch("129313", new Object[]{this, view, url, precomposed});
      return;
    }
    if (delegate != null) {
      delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129329")) {
      change.ipc$dispatch("129329", new Object[]{this, view, callback});
      return;
    }
    if (delegate != null) {
      delegate.onShowCustomView(view, callback);
    }
  }

  @Override
  public void onHideCustomView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129251")) {
      change.ipc$dispatch("129251", new Object[]{this});
      return;
    }
    if (delegate != null) {
      delegate.onHideCustomView();
    }
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
      Message resultMsg) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129233")) {
      return (Boolean) change.ipc$dispatch("129233",
          new Object[]{this, view, isDialog, isUserGesture, resultMsg});
    }
    // The delegate's answer is returned unchanged; it alone decides what happens with resultMsg.
    if (delegate != null) {
      return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    // With no delegate, false is returned and resultMsg is left untouched by this class.
    return false;
  }

  @Override
  public void onRequestFocus(WebView webView) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129323")) {
      change.ipc$dispatch("129323", new Object[]{this, webView});
      return;
    }
    if (delegate != null) {
      delegate.onRequestFocus(webView);
    }
  }

  @Override
  public void onCloseWindow(WebView webView) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129224")) {
      change.ipc$dispatch("129224", new Object[]{this, webView});
      return;
    }
    if (delegate != null) {
      delegate.onCloseWindow(webView);
    }
  }

  @Override
  public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129255")) {
      return (Boolean) change.ipc$dispatch("129255", new Object[]{this, webView, url, message, result});
    }
    // The delegate's answer is passed back as is. With a null delegate the result is false, and
    // this class neither shows a dialog nor completes result.
    if (delegate != null) {
      return delegate.onJsAlert(webView, url, message, result);
    }
    return false;
  }

  @Override
  public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129276")) {
      return (Boolean) change.ipc$dispatch("129276", new Object[]{this, webView, url, message, result});
    }
    if (delegate != null) {
      return delegate.onJsConfirm(webView, url, message, result);
    }
    return false;
  }

  @Override
  public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue,
      JsPromptResult result) {
    // JsBridgeChromeClient reaches this method only after its listener returned false for the
    // prompt, so the delegate sees just the prompts the bridge did not claim.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129283")) {
      return (Boolean) change.ipc$dispatch("129283",
          new Object[]{this, webView, url, message, defaultValue, result});
    }
    if (delegate != null) {
      return delegate.onJsPrompt(webView, url, message, defaultValue, result);
    }
    return false;
  }

  @Override
  public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129265")) {
      return (Boolean) change.ipc$dispatch("129265", new Object[]{this, webView, url, message, result});
    }
    if (delegate != null) {
      return delegate.onJsBeforeUnload(webView, url, message, result);
    }
    return false;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin,
      GeolocationPermissions.Callback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129247")) {
      change.ipc$dispatch("129247", new Object[]{this, origin, callback});
      return;
    }
    // The callback is passed on untouched. Without a delegate nothing here calls it, so the
    // origin's request gets no answer from this class.
    if (delegate != null) {
      delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129240")) {
      change.ipc$dispatch("129240", new Object[]{this});
      return;
    }
    if (delegate != null) {
      delegate.onGeolocationPermissionsHidePrompt();
    }
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129228")) {
      return (Boolean) change.ipc$dispatch("129228", new Object[]{this, consoleMessage});
    }
    // Returning false with no delegate means this class itself claims no console message.
    if (delegate != null) {
      return delegate.onConsoleMessage(consoleMessage);
    }
    return false;
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129207")) {
      return (Bitmap) change.ipc$dispatch("129207", new Object[]{this});
    }
    if (delegate != null) {
      return delegate.getDefaultVideoPoster();
    }
    // A null here means this class supplies no poster of its own when no delegate is set;
    // getVideoLoadingProgressView below follows the same rule.
    return null;
  }

  @Override
  public View getVideoLoadingProgressView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129213")) {
      return (View) change.ipc$dispatch("129213", new Object[]{this});
    }
    if (delegate != null) {
      return delegate.getVideoLoadingProgressView();
    }
    return null;
  }

  @Override
  public void getVisitedHistory(ValueCallback<String[]> callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129218")) {
      change.ipc$dispatch("129218", new Object[]{this, callback});
      return;
    }
    // Without a delegate the callback is never invoked by this class.
    if (delegate != null) {
      delegate.getVisitedHistory(callback);
    }
  }

  @Override
  @Deprecated
  public void openFileChooser(ValueCallback<Uri> uploadFile) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129347")) {
      change.ipc$dispatch("129347", new Object[]{this, uploadFile});
      return;
    }
    // Only the single-Uri callback form is forwarded here; the Uri[] form arrives through
    // onShowFileChooser below.
    if (delegate != null) {
      delegate.openFileChooser(uploadFile);
    }
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "129336")) {
      return (Boolean) change.ipc$dispatch("129336",
          new Object[]{this, webView, filePathCallback, fileChooserParams});
    }
    if (delegate != null) {
      return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
    // Returning false without a delegate leaves filePathCallback uncalled by this class.
    return false;
  }
}
