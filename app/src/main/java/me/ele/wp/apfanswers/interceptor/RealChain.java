/*
 * Walks InterceptorRegistry in order: each proceed call builds the next link and hands it to the
 * interceptor at the current position. With three interceptors, a link at 0 runs interceptor 0
 * with a link at 1, and so on until the link at 3 returns the event.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.HashMap;

public class RealChain implements Interceptor2.Chain {
    private final int position;
    private final String name;
    private final HashMap<String, Object> params;

    public RealChain(int position, String name, HashMap<String, Object> params) {
        this.position = position;
        this.name = name;
        this.params = params;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public Event2 proceed(String name, HashMap<String, Object> params) {
        // all registered interceptors passed: build the final event
        if (position >= InterceptorRegistry.size()) {
            return new Event2(name, params);
        }
        RealChain next = new RealChain(position + 1, name, params);
        Interceptor2 interceptor = InterceptorRegistry.interceptorAt(position);
        return interceptor.intercept(next);
    }
}
