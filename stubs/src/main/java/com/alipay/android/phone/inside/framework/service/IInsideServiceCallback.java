/*
 * Stand-in for the payment SDK's service callback (com.alipay.android.phone.inside.framework.service.IInsideServiceCallback).
 * Everything runs in one process here, so a callback step given to onCallback runs at once.
 */
package com.alipay.android.phone.inside.framework.service;

import com.alipay.android.phone.inside.framework.ipc.IPCCallbackResponse;

public interface IInsideServiceCallback<R> {
    void onComplted(R result);

    void onException(Throwable t);

    default void onCallback(IPCCallbackResponse response) {
        response.onResponse();
    }
}
