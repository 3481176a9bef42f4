/*
 * Thread factory that names each thread with a fixed prefix and a running number, and logs every
 * thread it creates.
 */
package me.ele.wm.ui.loopview;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wm.utils.WmLogger;

public class NamedThreadFactory2 implements ThreadFactory {
    private String threadNamePrefix = "WMThreadFactory";
    private final AtomicInteger threadCounter = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet keeps numbers unique across callers, starting at no.1.
        final int threadNumber = threadCounter.incrementAndGet();
        Thread thread = new Thread(runnable);
        thread.setName(threadNamePrefix + " thread_no." + threadNumber);
        WmLogger.log(threadNamePrefix, "Create new thread, thread name=" + thread.getName());
        return thread;
    }
}
