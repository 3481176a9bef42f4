/*
 * Returns SystemClock.uptimeMillis, the milliseconds since boot not counting deep sleep, which
 * suits measuring intervals within one run but not wall-clock time.
 */
package com.taobao.monitor.terminator.utils;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TimeUtils {
    private static transient IpChange $ipChange;

    public static long time() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102511")) {
            return ((Long) ipChange.ipc$dispatch("102511", new Object[0])).longValue();
        }
        return SystemClock.uptimeMillis();
    }
}
