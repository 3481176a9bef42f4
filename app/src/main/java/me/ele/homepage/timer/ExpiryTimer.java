/*
 * Tracks whether more than one minute has passed since reset was last called, using
 * SystemClock.elapsedRealtime so that wall-clock changes do not affect it.
 */
package me.ele.homepage.timer;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

// 缓存一分钟
public class ExpiryTimer {
    private static transient IpChange $ipChange;

    /**
     * This is zero until reset runs, so isExpired then measures from device boot and returns true
     * once uptime exceeds a minute.
     */
    private long startTime;

    /**
     * 重置时间
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41934")) {
            change.ipc$dispatch("41934", new Object[]{this});
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 是否过期
     */
    public boolean isExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41931")) {
            return ((Boolean) change.ipc$dispatch("41931", new Object[]{this})).booleanValue();
        }
        // The comparison is strict, so 60000 ms after reset is not yet expired, while 60001 ms is.
        return (SystemClock.elapsedRealtime() - startTime) > 60 * 1000;
    }
}
