/*
 * Lazily created singleton that queues full-trace work as Runnables onto the SubHandler named
 * "FullTraceHandler". Callers reach it through get() and hand work to post.
 */
package com.ralrolia.android.fulltracing;

import com.ralrolia.android.ltracker.thread.SubHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FullTraceHandler {
    private static transient IpChange $ipChange;

    /**
     * The holder class is loaded on the first get() call, so INSTANCE is built then, and class
     * initialization makes it a single instance.
     */
    private static final class DefaultHolder {

        private static final FullTraceHandler INSTANCE = new FullTraceHandler();
    }

    public static FullTraceHandler get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92612")) {
            return (FullTraceHandler) change.ipc$dispatch("92612", new Object[0]);
        }
        return DefaultHolder.INSTANCE;
    }

    /**
     * Obtained once per instance under a fixed name.
     */
    private SubHandler subHandler = SubHandler.get("FullTraceHandler");

    FullTraceHandler() {
    }

    public void post(Runnable action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92619")) {
            change.ipc$dispatch("92619", new Object[]{this, action});
            return;
        }
        // Actions go straight to SubHandler.post; the thread they run on and their ordering depend
        // on SubHandler.
        subHandler.post(action);
    }

}
