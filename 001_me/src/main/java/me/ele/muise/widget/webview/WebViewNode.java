/*
 * Offers the same web view to the node-based UI layer, with one WebViewAdapter per node. Unlike
 * the widget form, no view exists at construction time: when the framework asks for mount content,
 * the adapter builds a FrameLayout for the stored node id. Mounting then loads into that layout
 * and unmounting releases it. Props and script methods forward to the adapter unchanged.
 */
package me.ele.muise.widget.webview;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.muise.widget.base.NodeComponent;

public class WebViewNode extends NodeComponent {

  private WebViewAdapter mWidgetAdapter = new WebViewAdapter();
  /**
   * Kept because the view is built later in onCreateMountContent, which is not given the id.
   */
  private int mNodeId;

  public WebViewNode(int nodeId) {
    super(nodeId);
    mWidgetAdapter.setNode(this);
    mNodeId = nodeId;
  }

  @Override
  public UINodeType getNodeType() {
    return UINodeType.VIEW;
  }

  @Override
  protected Object onCreateMountContent(Context context) {
    return mWidgetAdapter.buildView(context, mNodeId);
  }

  @Override
  protected void onMount(MUSDKInstance instance, Object mountedContent) {
    mWidgetAdapter.loadUrl((FrameLayout) mountedContent);
  }

  @Override
  protected void onUnmount(MUSDKInstance instance, Object mountedContent) {
    mWidgetAdapter.releaseView((FrameLayout) mountedContent);
  }

  @MUSNodeProp(name = "src")
  public void setSrc(String url) {
    mWidgetAdapter.setSrc(url);
  }

  @MUSNodeProp(name = "href")
  public void setHref(String url) {
    mWidgetAdapter.setHref(url);
  }

  @MUSMethod
  public void reload() {
    mWidgetAdapter.reload();
  }

  @MUSMethod
  public void goBack() {
    mWidgetAdapter.goBack();
  }

  @MUSMethod
  public void goForward() {
    mWidgetAdapter.goForward();
  }

  @MUSMethod
  public void postMessage(Object msg) {
    mWidgetAdapter.postMessage(msg);
  }

}
