/*
 * Holds a one-way static flag. markInitialized sets it to true on its first call, and later calls
 * leave it unchanged, because nothing here resets it.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InitFlag {
    private static transient IpChange $ipChange;
    private static boolean initialized;

    public static void markInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "531")) {
            ipChange.ipc$dispatch("531", new Object[0]);
        } else if (!initialized) {
            initialized = true;
        }
    }
}
