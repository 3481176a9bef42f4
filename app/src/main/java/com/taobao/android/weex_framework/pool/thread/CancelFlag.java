/*
 * Holds a one-way cancellation mark shared between the thread that cancels and the task that
 * checks it. Once cancel has run, isCancelled returns true from then on, since nothing resets the
 * field.
 */
package com.taobao.android.weex_framework.pool.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 用以传递取消标记
 */
public class CancelFlag {
  private static transient /* synthetic */ IpChange $ipChange;
    /**
     * volatile, so a cancel on one thread is seen by reads on another without locking.
     */
    private volatile boolean cancelled = false;

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117878")) {
            ipChange.ipc$dispatch("117878", new Object[]{this});
            return;
        }
        this.cancelled = true;
    }

    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117884")) {
            return ((Boolean) ipChange.ipc$dispatch("117884", new Object[]{this})).booleanValue();
        }
        return this.cancelled;
    }
}
