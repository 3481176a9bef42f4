/*
 * A Runnable that, when run, gets the SplitInstallListenerRegistry instance for the stored Context
 * and calls init(true) on it, so that setup can be handed to an executor instead of running on the
 * caller's thread.
 */
package com.alibaba.android.split.core.splitcompat;

import android.content.Context;

import com.alibaba.android.split.core.splitinstall.SplitInstallListenerRegistry;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Initializes SplitInstallListenerRegistry.
 */
public final class SplitInstallListenerRegistryInitRunnable implements Runnable {
    private static transient IpChange $ipChange;
    private final Context mContext;

    public SplitInstallListenerRegistryInitRunnable(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        // When support reports a replacement for this key, the call is forwarded to ipc$dispatch
        // with this object and the normal body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "168054")) {
            ipChange.ipc$dispatch("168054", new Object[]{this});
            return;
        }
        SplitInstallListenerRegistry.getInstance(this.mContext).init(true);
    }
}
