package me.ele.newretail.shop.xsl.webview;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.view.AppUCWebView;

/**
 * xsl webview节点
 *
 */

public class WebViewNode extends UINode {

    private static final String HREF = "href";
    /**
     * Set only in onCreateMountContent, so it stays null until content is created; onMount and
     * onUnmount skip their work until then.
     */
    private AppUCWebView mAppUCWebView;

    public WebViewNode(int nativePtr) {
        super(nativePtr);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        mAppUCWebView = new AppUCWebView(context);
        return mAppUCWebView;
    }

    @Override
    protected void onMount(MUSDKInstance instance, final Object content) {
        if (mAppUCWebView != null) {
            // The url is read at mount time from the attribute store, so the last href set before
            // mounting is the one loaded.
            String href = (String) getAttribute(HREF);
            mAppUCWebView.loadUrl(href);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        if (mAppUCWebView != null) {
            mAppUCWebView.destroy();
            mAppUCWebView.setWebClient((WebViewListener) null);
        }
    }

    /**
     * Binds the template's "href" property. It only stores the value; loading happens in onMount.
     */
    @MUSNodeProp(name = HREF)
    public void setWebViewUrl(String url) {
        setAttribute(HREF, url);
    }
}
