/*
 * Wraps one Call2 and its Callback2 as a runnable that a Dispatcher2 queues, limits by host and
 * finally submits through executeOn, while subclasses supply the work in execute. The request is
 * read from the call once, at construction, so getHost and getRequest answer from that held copy.
 * An executor that refuses the task is reported straight to the callback as a failure.
 */
package me.ele.android.network.dispatcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;

/**
 * An asynchronous call.
 */
public abstract class AsyncCall extends NamedRunnable {
    private static transient IpChange $ipChange;

    private final Dispatcher2 dispatcher;
    private final Call2 call;
    private final Request2 request;
    private final Callback2 callback;

    public AsyncCall(Dispatcher2 dispatcher, Call2 call, Callback2 callback) {
        // The name pattern is paired with the dispatcher's running async count at the moment this
        // object is built, not when it runs.
        super("AsyncCall-%d", dispatcher.getRunningAsyncCount());
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.request = call.request();
        this.call = call;
    }

    static String urlOf(Call2 call2) {
        IpChange ipChange = $ipChange;
        // When the runtime hook reports support for this key, the call is handed to it and the
        // body below is skipped; most methods here open with the same check.
        if (AndroidInstantRuntime.support(ipChange, "166709")) {
            return (String) ipChange.ipc$dispatch("166709", new Object[]{call2});
        }
        return call2.request().url().toString();
    }

    @Override
    protected abstract void execute();

    String getHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166674")) {
            return (String) ipChange.ipc$dispatch("166674", new Object[]{this});
        }
        return request.url().host();
    }

    Request2 getRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166725")) {
            return (Request2) ipChange.ipc$dispatch("166725", new Object[]{this});
        }
        return request;
    }

    Call2 getCall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166671")) {
            return (Call2) ipChange.ipc$dispatch("166671", new Object[]{this});
        }
        return call;
    }

    void executeOn(ExecutorService executorService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166644")) {
            ipChange.ipc$dispatch("166644", new Object[]{this, executorService});
            return;
        }
        // Callers must release the dispatcher lock first; Dispatcher2.promoteCalls does so by
        // collecting calls under the lock and submitting them after it.
        if (Thread.holdsLock(dispatcher)) {
            throw new AssertionError();
        }
        try {
            executorService.execute(this);
        } catch (RejectedExecutionException e) {
            // A rejected submission becomes an onFailure with code -600 on the submitting thread
            // instead of an exception.
            callback.onFailure(call, NetworkException.netError("线程执行拒绝", -600));
        }
    }

}
