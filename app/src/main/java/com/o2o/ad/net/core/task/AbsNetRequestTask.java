package com.o2o.ad.net.core.task;

import android.os.Handler;
import android.os.Looper;

import com.o2o.ad.net.NetRequestCallback;
import com.o2o.ad.net.core.state.NetRequestRetryPolicy;
import com.o2o.ad.net.core.state.NetRequestState;

/** One request of the ad SDK: its callback, where the callback runs, its retry policy and state. */
public abstract class AbsNetRequestTask {
    private final NetRequestRetryPolicy retryPolicy;
    private final NetRequestState state = new NetRequestState();
    private NetRequestCallback callback;
    private Handler callbackHandler;

    protected AbsNetRequestTask(NetRequestRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy == null ? NetRequestRetryPolicy.DEFAULT_NO_RETRY : retryPolicy;
    }

    public NetRequestCallback getCallback() {
        return callback;
    }

    public void setCallback(NetRequestCallback callback) {
        this.callback = callback;
    }

    public NetRequestRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public NetRequestState getState() {
        return state;
    }

    public boolean hasCallbackLooper() {
        return callbackHandler != null;
    }

    /** Callbacks run on this looper; null runs them on the thread that finishes the request. */
    public void setCallbackLooper(Looper looper) {
        callbackHandler = looper == null ? null : new Handler(looper);
    }

    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    /** Whether the answer code means the request did what it asked. */
    public abstract boolean isRequestSuccess(String code);

    /** Whether the answer code means a network or server failure worth retrying. */
    public abstract boolean isRequestSystemError(String code);
}
