/*
 * Declares the host hook for sending network requests, either blocking with the response as the
 * return value or non-blocking with the outcome passed to a listener.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;

/** Sends the container's own mtop requests; the host sets it. */
public interface INetworkProxy extends Proxiable {

    ResponseDO execute(RequestParams params);

    void executeAsync(RequestParams params, RequestListener listener);

    /**
     * Both callbacks take a ResponseDO, so a failure reaches the caller in the same form as a
     * success.
     */
    interface RequestListener {

        void onSuccess(ResponseDO response);

        void onFailure(ResponseDO response);
    }
}
