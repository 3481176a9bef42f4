/*
 * Passes a request through an ordered list of interceptors, one chain link per position. Each
 * proceed call gives the interceptor at this index a new link for the next index, which it calls
 * to pass control onward. Responses that are null or have neither body nor bytes are rejected.
 */
package me.ele.android.network;

import java.util.List;

import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class RealInterceptorChain implements Interceptor2.Chain {

    private final List<Interceptor2> interceptors;
    private final int index;
    private final Request2 request;
    private int callCount;
    private final Call2 config;

    public RealInterceptorChain(List<Interceptor2> interceptors, int index, Request2 request, Call2 config) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.config = config;
    }

    @Override
    public Request2 request() {
        return request;
    }

    @Override
    public Response2 proceed(Request2 request) throws NetException {
        // With three interceptors, reaching index 3 means the last interceptor called proceed
        // instead of producing a response.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        callCount++;

        // The next link carries the request passed in, not this link's field, so an interceptor
        // can substitute a modified request.
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, config);

        Interceptor2 interceptor = interceptors.get(index);
        Response2 response = interceptor.intercept(next);

        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }

        // A response counts as usable if it has either a body or raw bytes.
        if (response.getBody() == null && response.getBytes() == null) {
            throw new IllegalStateException("interceptor " + interceptor + " returned a response with no body");
        }
        return response;
    }
}
