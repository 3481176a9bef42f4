/*
 * Turns raw response bytes into Strings for an asynchronous shop request, decoding with the
 * platform default charset and mapping null or zero-length bodies to an empty String on both
 * success and failure.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class ShopMtopRequestClient extends AsyncRequestClient<ShopMtopRequestParam, String, String> {
    public ShopMtopRequestClient(ShopMtopRequestParam params, CommonListener<String, String> listener) {
        super(params, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] responseBody) {
        // An empty array gives "" directly, the same as null, so callers never receive null.
        return responseBody == null ? "" : responseBody.length > 0 ? new String(responseBody) : "";
    }

    @Override
    protected String configFailureResponse(byte[] errorBody) {
        return errorBody == null ? "" : errorBody.length > 0 ? new String(errorBody) : "";
    }
}
