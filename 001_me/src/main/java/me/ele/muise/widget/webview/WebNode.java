/*
 * Shows a web page as a native UI node by handing all work to one WebViewAdapter. The adapter
 * builds the FrameLayout when mount content is created, loads the stored URL on mount and destroys
 * the web view on unmount. The src and href props write the same URL, so the last one set is
 * loaded, and the script methods are forwarded unchanged.
 */
package me.ele.muise.widget.webview;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.muise.widget.base.WidgetNode;

public class WebNode extends WidgetNode {

    /**
     * Each node owns one adapter, which keeps the web view and URL between content creation, mount
     * and unmount.
     */
    private WebViewAdapter mWidgetAdapter = new WebViewAdapter();
    private int mNodeId;

    public WebNode(int nodeId) {
        super(nodeId);
        // Links this node to the adapter before any view exists.
        mWidgetAdapter.setNode(this);
        mNodeId = nodeId;
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return mWidgetAdapter.createView4(context, mNodeId);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        // Nothing loads unless src or href was set before mounting.
        mWidgetAdapter.loadUrl((FrameLayout) content);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        mWidgetAdapter.destroyView((FrameLayout) content);
    }

    @MUSNodeProp(name = "src")
    public void setSrc(String url) {
        mWidgetAdapter.setUrl(url);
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
    public void postMessage(Object message) {
        mWidgetAdapter.postMessage(message);
    }

}
