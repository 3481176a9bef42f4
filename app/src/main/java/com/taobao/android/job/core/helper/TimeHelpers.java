/*
 * Millisecond arithmetic on wall-clock timestamps: since measures from a start taken with
 * System.currentTimeMillis, and between does the subtraction.
 */
package com.taobao.android.job.core.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.TimeUnit;

public class TimeHelpers {
    private static transient IpChange $ipChange;

    /**
     * @return 返回开始到现在的毫秒时间
     */
    public static long since(long start) {
        if (AndroidInstantRuntime.support($ipChange, "230254")) {
            return (long) $ipChange.ipc$dispatch("230254", new Object[]{Long.valueOf(start)});
        } else {
            // start must come from System.currentTimeMillis for this difference to be meaningful.
            return between(start, System.currentTimeMillis());
        }
    }

    /**
     * @return 返回一个持续的毫秒时间 基本等同{@code TimeUnit.MILLISECONDS.toMillis(start);}
     */
    public static long duration(long start) {
        if (AndroidInstantRuntime.support($ipChange, "230248")) {
            return (long) $ipChange.ipc$dispatch("230248", new Object[]{Long.valueOf(start)});
        } else {
            // Converting milliseconds to milliseconds is the identity, so the argument comes back
            // unchanged.
            return TimeUnit.MILLISECONDS.toMillis(start);
        }
    }

    public static long between(long start, long end) {
        if (AndroidInstantRuntime.support($ipChange, "230240")) {
            return (long) $ipChange.ipc$dispatch("230240", new Object[]{Long.valueOf(start), Long.valueOf(end)});
        } else {
            // Start 1000 and end 1250 give 250, and an end before start gives a negative result.
            return TimeUnit.MILLISECONDS.toMillis(end - start);
        }
    }

}
