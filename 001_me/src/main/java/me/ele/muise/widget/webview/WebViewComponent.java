/*
 * Wraps a web view as a Weex platform widget by forwarding every prop, script method and lifecycle
 * step to its own WebViewAdapter. The FrameLayout is built once in the constructor, loaded through
 * the adapter when the widget is created and handed back to the adapter for release on dispose.
 */
package me.ele.muise.widget.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import me.ele.muise.widget.base.WeexPlatformWidget;

public class WebViewComponent extends WeexPlatformWidget {

  private FrameLayout mView;
  private WebViewAdapter mWidgetAdapter = new WebViewAdapter();

  public WebViewComponent(Context context, int nid) {
    super(context, nid);
    // Set before buildView runs, so the adapter already has its owning widget from its first call
    // onward.
    mWidgetAdapter.setPlatformView(this);
    mView = mWidgetAdapter.buildView(context, nid);
  }

  @Override
  protected void onCreated() {
    mWidgetAdapter.loadUrl(mView);
  }

  @Override
  protected void onDispose() {
    mWidgetAdapter.releaseView(mView);
  }

  @Override
  public View getView() {
    return mView;
  }

  @WXComponentProp(name = "src")
  public void setSrc(String url) {
    mWidgetAdapter.setSrc(url);
  }

  @WXComponentProp(name = "href")
  public void setHref(String url) {
    mWidgetAdapter.setHref(url);
  }

  @JSMethod
  public void reload() {
    mWidgetAdapter.reload();
  }

  @JSMethod
  public void goBack() {
    mWidgetAdapter.goBack();
  }

  @JSMethod
  public void goForward() {
    mWidgetAdapter.goForward();
  }

  @JSMethod
  public void postMessage(Object msg) {
    mWidgetAdapter.postMessage(msg);
  }

}
