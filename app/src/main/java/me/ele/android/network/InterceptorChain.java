/*
 * Runs a list of interceptors in order: each chain object holds a position, and proceed gives the
 * interceptor at that position a fresh chain for the next position, so an interceptor passes work
 * on by calling proceed on the chain it receives.
 */
package me.ele.android.network;

import java.util.List;

import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class InterceptorChain implements Interceptor2.Chain {

    private final List<Interceptor2> interceptors;
    private final int index;
    private final Request2 request;
    private final Call2 call;
    private int proceedCount;

    public InterceptorChain(List<Interceptor2> interceptors, int index, Request2 request, Call2 call) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
    }

    @Override
    public Request2 request() {
        return request;
    }

    @Override
    public Response2 proceed(Request2 request) throws NetException {
        // With two interceptors, the chain at index 2 throws here, so the last interceptor has to
        // produce a response without proceeding.
        if (index >= interceptors.size()) throw new AssertionError();

        proceedCount++;

        // The request passed in, not this chain's stored one, is carried forward, letting an
        // interceptor substitute it.
        InterceptorChain next = new InterceptorChain(interceptors, index + 1, request, call);
        Interceptor2 interceptor = interceptors.get(index);

        return interceptor.intercept(next);
    }
}
