/*
 * A chain of interceptors, each of which can read the current request and forward one with
 * proceed.
 */
package me.ele.android.network;

import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public interface Interceptor2 {

    Response2 intercept(Chain chain) throws NetException;

    interface Chain {
        Request2 request();

        /**
         * Passes a request to the rest of the chain and returns the response that comes back.
         */
        Response2 proceed(Request2 request) throws NetException;
    }
}
