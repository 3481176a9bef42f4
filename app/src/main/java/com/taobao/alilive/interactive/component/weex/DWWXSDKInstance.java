/*
 * A Weex SDK instance that keeps the DWComponent it was created for, so Weex modules running in it
 * can reach that component and show or hide it. The component is fixed at construction; gone and
 * visible forward to its hide and show, and destroy defers to the Weex base class. Every method
 * first checks $ipChange, and when AndroidInstantRuntime reports support for the method's key, it
 * routes the call through ipc$dispatch instead of running its own body.
 */
package com.taobao.alilive.interactive.component.weex;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;

public class DWWXSDKInstance extends WXSDKInstance {
    private static transient IpChange $ipChange;
    /**
     * Set only by the constructor and never null-checked here, so it must be non-null before gone
     * or visible is called.
     */
    private DWComponent mComponent;

    static {
        ReportUtil.addClassCallTime(-1203610812);
    }

    public DWWXSDKInstance(Context context, DWComponent component) {
        super(context);
        this.mComponent = component;
    }

    /**
     * TaoLiveInstanceModule casts its Weex instance to this type and reads the component here for
     * tracking params, web layers and destroy.
     */
    public DWComponent getComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147355")) {
            return (DWComponent) ipChange.ipc$dispatch("147355", new Object[]{this});
        }
        return this.mComponent;
    }

    public void gone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147373")) {
            ipChange.ipc$dispatch("147373", new Object[]{this});
            return;
        }
        this.mComponent.hide();
    }

    public void visible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147380")) {
            ipChange.ipc$dispatch("147380", new Object[]{this});
            return;
        }
        this.mComponent.show();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147350")) {
            ipChange.ipc$dispatch("147350", new Object[]{this});
            return;
        }
        super.destroy();
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147342")) {
            ipChange.ipc$dispatch("147342", new Object[]{this});
        }
    }
}
