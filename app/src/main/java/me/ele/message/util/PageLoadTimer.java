/*
 * Measures the time from markStart to the first page-interactive callback and reports it once
 * through MessageTracker under the name "page". Both ends use uptime milliseconds, which do not
 * count deep sleep.
 */
package me.ele.message.util;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.apm.callback.ElemeCallbacks;

public class PageLoadTimer implements ElemeCallbacks.PageInteractiveCallback {
    private static transient IpChange $ipChange;
    private AtomicBoolean interactiveReported = new AtomicBoolean();
    /**
     * Stays 0 if markStart is never called, so the report would then hold the whole uptime since
     * boot.
     */
    private long startTime = 0;

    public void markStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40203")) {
            ipChange.ipc$dispatch("40203", new Object[]{this});
        } else {
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onPageInteractive(String page, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40194")) {
            ipChange.ipc$dispatch("40194", new Object[]{this, page, Long.valueOf(time)});
        } else if (this.interactiveReported.compareAndSet(false, true)) {
            // Elapsed uptime: for example, markStart at 10,000 ms and this callback at 10,850 ms
            // reports 850. Only the first callback passes the compareAndSet, so later ones report
            // nothing.
            MessageTracker.trackPerformance("page", SystemClock.uptimeMillis() - this.startTime);
        }
    }
}
