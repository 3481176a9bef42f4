/*
 * A WVUCWebView that keeps the DWComponent it was created for, so the web view client can read
 * that component's msgId for load monitoring. The component is set once in the constructor and
 * returned unchanged by getComponent, and it may be null.
 */
package com.taobao.alilive.interactive.component.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWWVUCWebView extends WVUCWebView {
    private static transient IpChange $ipChange;
    private DWComponent mComponent;
    static {
        ReportUtil.addClassCallTime(2038365870);
    }

    public DWWVUCWebView(Context context, DWComponent component) {
        super(context);
        this.mComponent = component;
    }

    public DWComponent getComponent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "147432") ? (DWComponent) ipChange.ipc$dispatch("147432", new Object[]{this}) : this.mComponent;
    }

    // Skips the accessibility bridges, forwards every other interface
    @Override
    public void addJavascriptInterface(Object obj, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147413")) {
            ipChange.ipc$dispatch("147413", new Object[]{this, obj, str});
        } else if (!"accessibility".equals(str) && !"accessibilityTraversal".equals(str)) {
            super.addJavascriptInterface(obj, str);
        }
    }
}
