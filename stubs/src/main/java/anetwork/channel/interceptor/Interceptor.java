/*
 * Stand-in for the maker's network client SDK's Interceptor: sees each plain HTTP request on its way out and may change it or its callback
 * before handing it on along the chain.
 */
package anetwork.channel.interceptor;

import java.util.concurrent.Future;

import anet.channel.request.Request;

public interface Interceptor {

    Future intercept(Chain chain);

    interface Chain {
        Request request();

        Callback callback();

        Future proceed(Request request, Callback callback);
    }
}
