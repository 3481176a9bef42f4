/*
 * Wraps one request task so callers can attach a callback, cancel it or retry it at once; the
 * callback goes straight to the task, while cancel and retry go through the shared request
 * manager.
 */
package com.o2o.ad.net.core.future;

import com.o2o.ad.net.NetRequestCallback;
import com.o2o.ad.net.core.NetRequestManagerImpl;
import com.o2o.ad.net.core.task.AbsNetRequestTask;

public class NetFutureImpl implements NetFuture {

    private AbsNetRequestTask task;

    public NetFutureImpl(AbsNetRequestTask task) {
        this.task = task;
    }

    @Override
    public void setCallback(NetRequestCallback callback) {
        // With a null task the callback is dropped.
        if (task != null) {
            task.setCallback(callback);
        }
    }

    @Override
    public void cancel() {
        NetRequestManagerImpl.instance().cancel(task);
    }

    @Override
    public void retryNow() {
        NetRequestManagerImpl.instance().retryNow(task);
    }
}
