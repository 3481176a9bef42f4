/*
 * Builds plain threads for an executor, naming each one after a per-factory counter and logging
 * its creation.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wm.utils.WmLogger;

public class WMThreadFactory implements ThreadFactory {

    private static transient IpChange $ipChange;
    private String TAG = "WMThreadFactory";
    private final AtomicInteger count = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        if (AndroidInstantRuntime.support($ipChange, "30213")) {
            return (Thread) $ipChange.ipc$dispatch("30213", new Object[]{this, r});
        }
        // incrementAndGet makes numbering start at 1 and stay unique when threads are requested
        // concurrently.
        int threadNo = count.incrementAndGet();
        // The new thread takes its daemon status and priority from the thread that calls
        // newThread.
        Thread thread = new Thread(r);
        thread.setName(TAG + " thread_no." + threadNo);
        WmLogger.log(TAG, "Create new thread, thread name=" + thread.getName());
        return thread;
    }

}
