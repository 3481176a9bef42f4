/*
 * Static helpers that find a Weex component, and then its host Android view, from a render
 * instance id and a component ref. findViewByRef goes through findComponentByRef, which asks the
 * SDK's render manager. Both first pass the call to the hot-patch hook when one is set.
 */
package com.alibaba.aliweex.utils;

import android.support.annotation.Nullable;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;

public class WXModuleUtils {

    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-921487883);
    }

    /**
     * The private constructor keeps this a holder of static helpers that is never instantiated.
     */
    private WXModuleUtils() {
    }

    @Nullable
    public static View findViewByRef(@Nullable String instanceId, @Nullable String ref) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("findViewByRef.(Ljava/lang/String;Ljava/lang/String;)Landroid/view/View;", new Object[]{instanceId, ref});
        }
        WXComponent component = findComponentByRef(instanceId, ref);
        // If no component matches the id and ref, null is returned rather than calling getHostView
        // on null.
        return component == null ? null : component.getHostView();
    }

    @Nullable
    public static WXComponent findComponentByRef(@Nullable String instanceId, @Nullable String ref) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (WXComponent) ipChange.ipc$dispatch("findComponentByRef.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/weex/ui/component/WXComponent;", new Object[]{instanceId, ref});
        }
        // The lookup goes through the SDK manager singleton, and null ids or refs are passed on
        // unchanged.
        return WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instanceId, ref);
    }
}
