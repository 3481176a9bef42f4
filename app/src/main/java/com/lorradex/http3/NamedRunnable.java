package com.lorradex.http3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 740, 57})
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        // Formatted once at construction, even if the task never runs.
        this.threadName = ComplianceInfoImpl.format(format, args);
    }

    public abstract void execute();

    @Override
    public final void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226870")) {
            // A patched run skips the renaming and execute() entirely.
            change.ipc$dispatch("226870", new Object[]{this});
            return;
        }
        // Rename the worker thread while the task runs, then restore it.
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName("csj_" + this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
    // Hot-patch hook; when set, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
}
