/*
 * Runs a looper thread for a UCAsyncTask and, once the looper is ready, passes it to the task
 * through UCAsyncTask.access$6300 so the task can post work onto this thread. Each method first
 * checks $ipChange and, when it supports the given id, sends the call there instead.
 */
package com.uc.webview.export.internal.setup;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AsyncTaskThread extends HandlerThread {
    private static transient IpChange $ipChange;
    final UCAsyncTask task;

    static {
        ReportUtil.addClassCallTime(394106307);
    }

    AsyncTaskThread(UCAsyncTask task, String name, int priority) {
        super(name, priority);
        this.task = task;
    }

    @Override // android.os.HandlerThread
    protected final void onLooperPrepared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152809")) {
            ipChange.ipc$dispatch("152809", new Object[]{this});
        } else {
            UCAsyncTask.access$6300(this.task, getLooper());
        }
    }
}
