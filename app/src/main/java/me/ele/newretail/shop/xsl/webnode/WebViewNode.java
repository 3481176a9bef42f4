package me.ele.newretail.shop.xsl.webnode;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.view.AppUCWebView;

/**
 * Muise node that mounts a web view and loads the URL from its href attribute.
 */
public class WebViewNode extends UINode{

    private static final String HREF_ATTR = "href";
    private AppUCWebView mAppUCWebView;

    public WebViewNode(int instanceId) {
        super(instanceId);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        // Kept in a field so that mount and unmount act on this same view.
        mAppUCWebView = new AppUCWebView(context);
        return mAppUCWebView;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object view) {
        if (mAppUCWebView != null) {
            // The URL is read only at mount time. Setting href after mounting just stores the
            // attribute.
            String href = (String) getAttribute(HREF_ATTR);
            mAppUCWebView.loadUrl(href);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object view) {
        if (mAppUCWebView != null) {
            mAppUCWebView.destroy();
            mAppUCWebView.setWebClient((WebViewListener) null);
        }
    }

    @MUSNodeProp(name = HREF_ATTR)
    public void setWebViewUrl(String url) {
        setAttribute(HREF_ATTR, url);
    }
}
