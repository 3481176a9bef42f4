/*
 * Builds log ids of the form session_counter_threadId_millis. The counter is a process-wide
 * AtomicInteger, so two calls in the same millisecond on one thread still differ. When no session
 * id is available, the session part is built from the device id, the app key and the current time.
 */
package com.ralrolia.android.ltracker.plugin;

import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.session.SessionUpdate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;

import java.util.concurrent.atomic.AtomicInteger;

public class LogIdentity {
    private static transient IpChange $ipChange;

    /**
     * Counts from 1 on the first call, and incrementAndGet keeps values distinct across threads.
     */
    private static final AtomicInteger logIndex = new AtomicInteger(0);

    public static String getLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94222")) {
            return (String) change.ipc$dispatch("94222", new Object[0]);
        }
        String sessionId = SessionUpdate.instance.getSessionId();
        if (StringUtils.isBlank(sessionId)) {
            sessionId = UTDevice.getUtdid(LTracker.getApplication()) + "_"
                    + ClientVariables.getInstance().getAppKey() + "_"
                    + System.currentTimeMillis();
        }
        // Example: session "s1", third call, thread 12 gives "s1_3_12_" followed by the current
        // millis.
        return sessionId + "_"
                + logIndex.incrementAndGet() + "_"
                + Thread.currentThread().getId() + "_"
                + System.currentTimeMillis();
    }
}
