/*
 * Lets the current thread read the disk for a bounded span. allowThreadDiskReads loosens the
 * thread policy and keeps the policy it replaced, and close puts that policy back. This suits
 * try-with-resources on the same thread.
 */
package com.uc.sandboxExport.helper;

import android.os.StrictMode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

/**
 * A scope which allows disk reads on the current thread and restores the previous policy on close.
 */
public final class StrictModeScope implements Closeable {
    private static transient IpChange $ipChange;
    private final StrictMode.ThreadPolicy threadPolicy;
    /**
     * The only constructor sets this to null, so close restores the thread policy alone.
     */
    private final StrictMode.VmPolicy vmPolicy;

    static {
        ReportUtil.addClassCallTime(2027050506);
        ReportUtil.addClassCallTime(-1811054506);
    }

    private StrictModeScope(StrictMode.ThreadPolicy threadPolicy) {
        this.threadPolicy = threadPolicy;
        this.vmPolicy = null;
    }

    /**
     * Allow reading thread disk operations during this scope.
     */
    static StrictModeScope allowThreadDiskReads() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189995")) {
            return (StrictModeScope) change.ipc$dispatch("189995", new Object[0]);
        }
        // StrictMode.allowThreadDiskReads returns the policy in force before the change; that old
        // value is what the scope stores for close.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        return new StrictModeScope(policy);
    }

    @Override
    public final void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190000")) {
            change.ipc$dispatch("190000", new Object[]{this});
            return;
        }
        if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        if (vmPolicy != null) {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }
}
