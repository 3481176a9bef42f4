/*
 * Exposes three methods that Weex JavaScript can call. back and finished forward to the jsCallback
 * of the ShareBaseActivity that hosts the Weex instance, and openUrl opens a page through
 * NavSupport. Each method first offers the call to the $ipChange dispatcher and skips its own body
 * when that dispatcher supports the method's id.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class TaopaiWeexModule extends WXModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(342640808);
    }

    public static final String K_PAGE_TYPE = "pageType";
    public static final String V_QNA_TYPE = "qnaType";
    public static final String V_GOHI_LINK_ITEM = "GHLinkItem";

    /**
     * Runs off the UI thread and ignores its json argument. It assumes the instance's context is a
     * ShareBaseActivity and does nothing when that activity has no jsCallback set.
     */
    @JSMethod(uiThread = false)
    public void back(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132394")) {
            ipChange.ipc$dispatch("132394", new Object[]{this, json});
            return;
        }
        ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
        if (activity.jsCallback != null) {
            activity.jsCallback.jsBack();
        }
    }

    @JSMethod(uiThread = false)
    public void finished(Map<String, String> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132410")) {
            ipChange.ipc$dispatch("132410", new Object[]{this, values});
        } else if (values != null && values.size() != 0) {
            ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
            if (activity.jsCallback != null) {
                activity.jsCallback.jsFinished(values);
            }
        }
    }

    /**
     * Marked for the UI thread because it starts navigation. An empty url, or an instance with no
     * context, does nothing.
     */
    @JSMethod(uiThread = true)
    public void openUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132434")) {
            ipChange.ipc$dispatch("132434", new Object[]{this, url});
        } else if (!TextUtils.isEmpty(url)) {
            Context context = mWXSDKInstance.getContext();
            if (context != null) {
                NavSupport.openPage(context, url);
            }
        }
    }
}
