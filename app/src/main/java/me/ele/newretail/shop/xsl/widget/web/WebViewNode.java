/*
 * A Weex UI node that hosts a web view and loads the URL from its href attribute. The prop setter
 * only stores the URL. Creating mount content makes the view, mounting loads the stored URL, and
 * unmounting destroys the view.
 */
package me.ele.newretail.shop.xsl.widget.web;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.component.webcontainer.view.AppUCWebView;

public class WebViewNode extends UINode {
    private static final String HREF_ATTR = "href";

    private AppUCWebView mAppUCWebView;

    public WebViewNode(int nodeId) {
        super(nodeId);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        // The view is kept in a field as well as returned, so mount and unmount act on the last
        // view created rather than on the mountContent argument.
        mAppUCWebView = new AppUCWebView(context);
        return mAppUCWebView;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object mountContent) {
        if (mAppUCWebView != null) {
            // The URL is read here at mount time, because setWebViewUrl only records the
            // attribute.
            String url = (String) getAttribute(HREF_ATTR);
            mAppUCWebView.loadUrl(url);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
        if (mAppUCWebView != null) {
            // The field still points to the destroyed view after unmount.
            mAppUCWebView.destroy();
            mAppUCWebView.setWebClient(null);
        }
    }

    @MUSNodeProp(name = HREF_ATTR)
    public void setWebViewUrl(String url) {
        setAttribute(HREF_ATTR, url);
    }
}
