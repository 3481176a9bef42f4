/*
 * Gives Weex JavaScript read and write access to a festival style through the festival adapter
 * held by the AliWeex singleton. The query runs off the UI thread and returns the adapter's map as
 * the call's result. The setter instead reports back through the two callbacks it hands to the
 * adapter. With no adapter registered, the query yields null and the setter does nothing, so
 * neither callback fires.
 */
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXFestivalModule extends WXModule {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(153519639);
    }

    /**
     * 查询节日氛围
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unchecked")
    public Map<String, String> queryFestivalStyle() {
        IpChange change = $ipChange;
        // a hot patch, when installed, takes over the call
        if (change != null && change instanceof IpChange) {
            return (Map<String, String>) change.ipc$dispatch("queryFestivalStyle.()Ljava/util/Map;", new Object[]{this});
        }
        // Fetched on every call rather than cached, so an adapter registered after this module was
        // created is still used.
        IFestivalModuleAdapter adapter = AliWeex.getInstance().getFestivalModuleAdapter();
        if (null != adapter) {
            return adapter.queryFestivalStyle();
        }
        return null;
    }

    /**
     * 设置节日氛围
     */
    @JSMethod
    public void setFestivalStyle(String styles, JSCallback successCallback, JSCallback failCallback) {
        IpChange change = $ipChange;
        // a hot patch, when installed, takes over the call
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setFestivalStyle.(Ljava/lang/String;Lcom/taobao/weex/bridge/JSCallback;Lcom/taobao/weex/bridge/JSCallback;)V",
                    new Object[]{this, styles, successCallback, failCallback});
            return;
        }
        IFestivalModuleAdapter adapter = AliWeex.getInstance().getFestivalModuleAdapter();
        if (null != adapter) {
            // Both callbacks pass to the adapter unchanged, and the adapter decides which one
            // fires.
            adapter.setFestivalStyle(mWXSDKInstance.getContext(), styles, successCallback, failCallback);
        }
    }

}
