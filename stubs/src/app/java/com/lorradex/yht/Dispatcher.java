// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: the client's dispatcher of enqueued calls.
package com.lorradex.yht;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class Dispatcher {
    public final okhttp3.Dispatcher dispatcher;
    private volatile int idleDelayMillis;

    public Dispatcher(okhttp3.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void yb(int maxRequestsPerHost) {
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);
    }

    public void ne(int maxRequests) {
        dispatcher.setMaxRequests(maxRequests);
    }

    /** Keeps the idle delay, in milliseconds, that the caller asks for. */
    public void v(int idleDelayMillis) {
        this.idleDelayMillis = idleDelayMillis;
    }

    public int idleDelayMillis() {
        return idleDelayMillis;
    }

    /** The calls waiting to run. */
    public List<tn> ne() {
        return wrap(dispatcher.queuedCalls());
    }

    /** The calls running now. */
    public List<tn> v() {
        return wrap(dispatcher.runningCalls());
    }

    private static List<tn> wrap(List<Call> calls) {
        List<tn> list = new ArrayList<>(calls.size());
        for (Call call : calls) {
            list.add(new tn(call));
        }
        return list;
    }
}
