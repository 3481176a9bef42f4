/*
 * A HandlerThread tied to one UCAsyncTask: once the thread's looper exists, it is handed back to
 * that task through UCAsyncTask's static accessor.
 */
package com.uc.webview.export.internal.setup;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class AsyncTaskLooperThread extends HandlerThread {
    private static transient IpChange $ipChange;
    final UCAsyncTask task;

    AsyncTaskLooperThread(UCAsyncTask uCAsyncTask, String str, int i) {
        super(str, i);
        this.task = uCAsyncTask;
    }

    @Override
    protected final void onLooperPrepared() {
        IpChange change = $ipChange;
        // If an installed IpChange supports this id, its dispatch replaces the whole body and
        // returns early.
        if (AndroidInstantRuntime.support(change, "158650")) {
            change.ipc$dispatch("158650", new Object[]{this});
            return;
        }
        // getLooper is non-null here, since this callback runs after the looper is prepared.
        UCAsyncTask.access$6700(this.task, getLooper());
    }
}
