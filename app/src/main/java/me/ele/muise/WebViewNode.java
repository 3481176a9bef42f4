/*
 * Presents an AppUCWebView as a UI node of type VIEW. The href property is only stored as a node
 * attribute; the web view is created when mount content is requested, loads the stored href on
 * mount, and on unmount is destroyed and its web client cleared. Mount and unmount act on the
 * instance kept in the field, not on the content argument they receive.
 */
package me.ele.muise;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.view.AppUCWebView;

public class WebViewNode extends UINode {
    private static transient IpChange $ipChange;
    private AppUCWebView mAppUCWebView;

    private static final String HREF_ATTR = "href";

    public WebViewNode(int nodeId) {
        super(nodeId);
    }

    @Override
    public UINodeType getNodeType() {
        IpChange $ipChange = WebViewNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "31948")) {
            return (UINodeType) $ipChange.ipc$dispatch("31948", new Object[] {this});
        } else {
            return UINodeType.VIEW;
        }
    }

    protected Object onCreateMountContent(Context c) {
        IpChange $ipChange = WebViewNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "31954")) {
            return $ipChange.ipc$dispatch("31954", new Object[] {this, c});
        }
        // Kept in a field because onMount and onUnmount use it instead of their content argument.
        mAppUCWebView = new AppUCWebView(c);
        return mAppUCWebView;
    }

    protected void onMount(MUSDKInstance instance, Object content) {
        IpChange $ipChange = WebViewNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "31967")) {
            $ipChange.ipc$dispatch("31967", new Object[] {this, instance, content});
        } else if (mAppUCWebView != null) {
            // Loads whatever href is stored at mount time; a later href change is only stored and
            // reaches the view at the next mount.
            String url = (String) getAttribute(HREF_ATTR);
            mAppUCWebView.loadUrl(url);
        }
    }

    protected void onUnmount(MUSDKInstance instance, Object content) {
        IpChange $ipChange = WebViewNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "31981")) {
            $ipChange.ipc$dispatch("31981", new Object[] {this, instance, content});
        } else if (mAppUCWebView != null) {
            // The field still holds the destroyed view afterwards until onCreateMountContent
            // replaces it.
            mAppUCWebView.destroy();
            mAppUCWebView.setWebClient((WebViewListener) null);
        }
    }

    /**
     * The annotation binds this setter to the href property, which only records the value for
     * onMount to read.
     */
    @MUSNodeProp(name = HREF_ATTR)
    public void setWebViewUrl(String webViewUrl) {
        IpChange $ipChange = WebViewNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "31995")) {
            $ipChange.ipc$dispatch("31995", new Object[] {this, webViewUrl});
        } else {
            setAttribute(HREF_ATTR, webViewUrl);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1664157191);
    }
}
