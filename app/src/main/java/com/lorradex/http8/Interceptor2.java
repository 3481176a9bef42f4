package com.lorradex.http8;

import java.io.IOException;

/** Observes or rewrites a request on its way out, and may answer it itself. */
public interface Interceptor2 {

    ResponseBody2 intercept(Chain chain) throws IOException;

    interface Chain {

        Request2 request();

        ResponseBody2 proceed(Request2 request) throws IOException;
    }
}
