/*
 * Builds a log id from the session id, a process-wide counter, the calling thread's id and the
 * current time in milliseconds.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SessionUpdate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;

import java.util.concurrent.atomic.AtomicInteger;

public class LogIdentity {
    private static transient IpChange $ipChange;
    private static final AtomicInteger logIndex = new AtomicInteger();

    public static String getLogId() {
        if (AndroidInstantRuntime.support($ipChange, "74940")) {
            return (String) $ipChange.ipc$dispatch("74940", new Object[0]);
        }
        String sessionId = SessionUpdate.instance.getSessionId();
        // Without a session id it falls back to device id, app key and time, so the time then
        // appears twice in the id.
        if (StringUtils.isBlank(sessionId)) {
            sessionId = UTDevice.getUtdid(LTracker.getApplication()) + "_" + ClientVariables.getInstance().getAppKey() + "_" + System.currentTimeMillis();
        }
        // Example: session "s1", first call, thread 2, time 1000 gives "s1_1_2_1000"; the counter
        // starts at 1 and wraps negative past Integer.MAX_VALUE.
        return sessionId + "_" + logIndex.incrementAndGet() + "_" + Thread.currentThread().getId() + "_" + System.currentTimeMillis();
    }
}
