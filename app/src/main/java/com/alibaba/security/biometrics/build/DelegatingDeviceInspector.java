/*
 * Forwards device capability checks to a DeviceCapabilityInspector built from the given Context,
 * so inspect and getErrorCode report the wrapped inspector's results. Call inspect first, because
 * the error code read afterward comes from the last inspection.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 设备检测
 */
public class DelegatingDeviceInspector implements DeviceCapabilityCheck {
    private static transient IpChange $ipChange;

    /**
     * 设备检测
     */
    public DeviceCapabilityCheck inspector;

    public DelegatingDeviceInspector(Context context) {
        inspector = new DeviceCapabilityInspector(context);
    }

    @Override
    public boolean inspect(boolean debug) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171878")){
            return ((Boolean) change.ipc$dispatch("171878", new Object[]{this, debug})).booleanValue();
        }else{
            return inspector.inspect(debug);
        }
    }

    @Override
    public int getErrorCode() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171894")){
            return ((Integer) change.ipc$dispatch("171894", new Object[]{this})).intValue();
        }else{
            // Returns the wrapped inspector's code, which is only meaningful after inspect has
            // run.
            return inspector.getErrorCode();
        }
    }
}
