/*
 * Returns milliseconds since boot, excluding deep sleep, from SystemClock.uptimeMillis, so timings
 * ignore wall-clock changes; a handler registered on $ipChange can supply the value instead.
 */
package me.ele.altriax.launcher.real.time.data.util;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Clock {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1387523251);
    }

    public static long uptimeMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110356")) {
            return (Long) change.ipc$dispatch("110356", new Object[0]);
        }
        return SystemClock.uptimeMillis();
    }
}
