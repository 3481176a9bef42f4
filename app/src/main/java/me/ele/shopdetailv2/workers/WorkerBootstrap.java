/*
 * Keeps a static flag recording that initialize has been called at least once.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 记录是否已初始化
 */
public class WorkerBootstrap {

    private static transient IpChange $ipChange;

    private static boolean initialized = false;

    /**
     * 首次调用时置位初始化标记
     */
    public static void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25975")) {
            ipChange.ipc$dispatch("25975", new Object[0]);
            return;
        }

        // Repeat calls return early. Setting the flag is the only effect of the first call.
        if (initialized) {
            return;
        }

        initialized = true;
    }
}
