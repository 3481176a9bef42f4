/*
 * Returns a millisecond reading from System.nanoTime, suitable for timing intervals but not for
 * wall-clock time.
 */
package me.ele.pay.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;

public class TimeUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1127194221);
    }

    public static long getElapsedMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63149")) {
            return (long) change.ipc$dispatch("63149", new java.lang.Object[0]);
        }
        long nano = System.nanoTime();
        // The conversion truncates, so 1,999,999 ns gives 1 ms; the origin is arbitrary, so only
        // differences between two readings are meaningful.
        return TimeUnit.MILLISECONDS.convert(nano, TimeUnit.NANOSECONDS);
    }
}
