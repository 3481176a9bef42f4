/*
 * Shows a web page as a UI node: the "href" prop is stored as a node attribute, mount content
 * builds the web view, and mounting loads the stored URL while unmounting destroys the view and
 * clears its web client.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.view.AppUCWebView;

public class WebViewNode extends UINode {

    private static final String HREF_KEY = "href";
    /**
     * Set when mount content is created; mount and unmount act on this field rather than on their
     * view argument.
     */
    private AppUCWebView mAppUCWebView;

    public WebViewNode(int viewType) {
        super(viewType);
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
    protected void onMount(MUSDKInstance instance, Object view) {
        if (mAppUCWebView != null) {
            // The URL is read only at mount time.
            String url = (String) getAttribute(HREF_KEY);
            mAppUCWebView.loadUrl(url);
        }

    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object view) {
        if (mAppUCWebView != null) {
            mAppUCWebView.destroy();
            mAppUCWebView.setWebClient((WebViewListener) null);
        }
    }


    @MUSNodeProp(name = "href")
    public void setWebViewUrl(String url) {
        // Only records the value, so an href that changes after mounting is loaded on the next
        // mount.
        setAttribute(HREF_KEY, url);
    }
}
