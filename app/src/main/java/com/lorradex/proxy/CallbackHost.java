package com.lorradex.proxy;

import com.lorradex.ipc.bridge.Interceptor2;
import com.lorradex.ipc.bridge.RequestBuilder;

/**
 * Holds the request interceptor and whether it is on. ListenerProxy carries its calls across a Function.
 */
public interface CallbackHost {
    RequestBuilder getSubscription();

    void setInterceptor(Interceptor2 interceptor);

    void setEnabled(boolean enable);
}
