/*
 * Creates threads through the platform default factory and renames each with a fixed prefix plus a
 * running number, so threads from one factory share a recognizable name pattern.
 */
package com.taobao.android.weex_framework.jws.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static transient IpChange $ipChange;
    private final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
    private final String threadPrefix;
    /**
     * Starts at 1 and belongs to this instance; getAndIncrement gives concurrent newThread calls
     * distinct numbers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    static {
        ReportUtil.addClassCallTime(584495791);
        ReportUtil.addClassCallTime(-1938806936);
    }

    public NamedThreadFactory(String threadPrefix) {
        this.threadPrefix = threadPrefix;
    }

    public Thread newThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98907")) {
            return (Thread) ipChange.ipc$dispatch("98907", new Object[]{this, runnable});
        }
        // Priority, daemon state and group come from the default factory; only the name is
        // changed. With prefix "ws" the first two threads are named "ws-1" and "ws-2".
        Thread newThread = this.defaultThreadFactory.newThread(runnable);
        newThread.setName(this.threadPrefix + "-" + this.threadNumber.getAndIncrement());
        return newThread;
    }
}
