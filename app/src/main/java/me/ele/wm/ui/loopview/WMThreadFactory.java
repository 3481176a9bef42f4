/*
 * Creates plain threads named with a fixed prefix and a running number, and logs each creation,
 * for any executor that accepts a ThreadFactory.
 */
package me.ele.wm.ui.loopview;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wm.utils.LogUtils2;

public class WMThreadFactory implements ThreadFactory {
    private static transient IpChange $ipChange;
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    private String threadNamePrefix = "WMThreadFactory";

    @Override
    public Thread newThread(Runnable r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30965")) {
            return (Thread) ipChange.ipc$dispatch("30965", new Object[]{this, r});
        }
        // The atomic counter keeps numbers unique across concurrent calls, and the first thread
        // gets number 1, giving "WMThreadFactory thread_no.1".
        int i = this.threadCounter.incrementAndGet();
        Thread result = new Thread(r);
        result.setName(this.threadNamePrefix + " thread_no." + i);
        LogUtils2.logInfo(this.threadNamePrefix, "Create new thread, thread name=" + result.getName());
        return result;
    }
}
