/*
 * Runs a request through an ordered list of interceptors, one chain object per step. Each proceed
 * call builds a chain for the next position and hands it to the interceptor at the current
 * position. That interceptor moves the request on by calling proceed on the chain it received. The
 * interceptor list and the call are shared by every chain of one request, and any NetException
 * that comes out is turned into a NetworkException.
 */
package me.ele.android.network;

import java.util.List;

import me.ele.android.network.error.NetException;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class RealInterceptorChain2 implements Interceptor2.Chain {
    private final List<Interceptor2> interceptors;
    private final Request2 request;
    private final Call2 call;
    /**
     * Position of the interceptor this chain invokes, starting at 0 for the first chain.
     */
    private final int index;
    /**
     * Counts how many times proceed was invoked on this chain.
     */
    private int calls;

    public RealInterceptorChain2(List<Interceptor2> interceptors, int index, Request2 request, Call2 call) {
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
    public Response2 proceed(Request2 request) throws NetworkException {
        // Moving past the end is a programming error; the last interceptor must produce a response
        // itself. For example, with 3 interceptors a chain at index 3 fails here.
        if (index >= interceptors.size()) throw new AssertionError();

        calls++;

        // The next chain carries the request passed in, so a request replaced by this interceptor
        // is the one later interceptors see.
        RealInterceptorChain2 next = new RealInterceptorChain2(interceptors, index + 1, request, call);
        try {
            return interceptors.get(index).intercept(next);
        } catch (NetworkException e) {
            // Rethrown as is, so it is not wrapped again by the branch below.
            throw e;
        } catch (NetException e) {
            // Interceptor2 may throw the base NetException; the chain hands it on as a
            // NetworkException of the same error type.
            throw new NetworkException(e, e.getErrorType());
        }
    }
}
