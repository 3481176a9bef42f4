/*
 * Base for runnables that record their run as a named trace section: run() is final and brackets
 * the subclass's doWork() with HomePageTrace.begin and end.
 */
package me.ele.homepage.utils.scheduling;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.utils.HomePageTrace;

public abstract class TraceableRunnable implements Runnable {
    private static transient IpChange $ipChange;
    private final String traceName;

    public TraceableRunnable(String traceName) {
        this.traceName = traceName;
    }

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46909")) {
            ipChange.ipc$dispatch("46909", new Object[]{this});
            return;
        }

        HomePageTrace.begin(traceName);
        // The finally block closes the section even when doWork throws, so begin and end stay
        // paired while the exception still propagates.
        try {
            doWork();
        } finally {
            HomePageTrace.end();
        }
    }

    public abstract void doWork();
}
