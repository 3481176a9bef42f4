/*
 * Turns a length in density-independent pixels into whole device pixels, using the display density
 * of the application context held by Global.
 */
package com.taobao.monitor.terminator.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;

public class DeviceUtils {
    private static transient IpChange $ipChange;

    public static int dp2px(float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102545")) {
            return ((Integer) ipChange.ipc$dispatch("102545", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 3.0, 1.5dp gives 4.5 + 0.5 = 5.0, which is 5.
        return (int) ((Global.instance().context().getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}
