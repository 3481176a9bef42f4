/*
 * Runs posted tasks one at a time, in submission order, on a single pooled thread that ends after
 * 3 seconds idle and is started again on the next post.
 */
package com.alibaba.analytics.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UtHandler2Executor {
    private static transient IpChange $ipChange;
    private ScheduledThreadPoolExecutor schedule = null;

    static {
        ReportUtil.addClassCallTime(-1852858014);
    }

    public UtHandler2Executor() {
        if (null == schedule) {
            schedule = new ScheduledThreadPoolExecutor(1);
            schedule.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
            schedule.allowCoreThreadTimeOut(true);
        }
    }
    public void post(final Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94116")) {
            change.ipc$dispatch("94116", new Object[]{this, r});
            return;
        }
        // submit wraps r in a Future that is dropped, so anything r throws is kept there and never
        // reaches a log or handler.
        schedule.submit(r);
    }
}
