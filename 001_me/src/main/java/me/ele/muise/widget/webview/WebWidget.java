/*
 * Wraps the shared WebViewAdapter as a platform view for the weex platform layer. The constructor
 * builds the view eagerly, onCreated loads the stored URL and onDispose destroys the web view. The
 * props and JS methods forward to the adapter just as the node version does.
 */
package me.ele.muise.widget.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import me.ele.muise.widget.base.WidgetPlatformView;

public class WebWidget extends WidgetPlatformView {

    private WebViewAdapter mWidgetAdapter = new WebViewAdapter();
    private FrameLayout mView;

    public WebWidget(Context context, int nodeId) {
        super(context, nodeId);
        mWidgetAdapter.setNode(this);
        // Built in the constructor so getView can return it; it stays null when the adapter
        // declines to build off the main thread.
        mView = mWidgetAdapter.createView4(context, nodeId);
    }

    @Override
    protected void onCreated() {
        // Loads whatever URL src or href stored before creation finished.
        mWidgetAdapter.loadUrl(mView);
    }

    @Override
    protected void onDispose() {
        mWidgetAdapter.destroyView(mView);
    }

    @Override
    public View getView() {
        return mView;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String url) {
        mWidgetAdapter.setUrl(url);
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
    public void postMessage(Object message) {
        mWidgetAdapter.postMessage(message);
    }

}
