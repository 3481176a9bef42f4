package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

/**
 * Sends its params through the app's INetworkProxy on the calling thread and answers the body that
 * the subclass parses from the answer. No answer counts as a failure.
 */
public abstract class SyncRequestClient<P extends RequestParams, S, F> {

    protected abstract S configSuccessResponse(byte[] response);

    protected abstract F configFailureResponse(byte[] response);

    public CommonResponse<S, F> execute(P requestParams) {
        CommonResponse<S, F> result = new CommonResponse<>();
        INetworkProxy proxy = RVProxy.get(INetworkProxy.class);
        ResponseDO response = proxy == null ? null : proxy.execute(requestParams);
        if (response == null) {
            result.success = false;
            result.errorCode = "-1";
            result.errorMsg = "no response";
        } else if (response.success) {
            result.success = true;
            result.successData = configSuccessResponse(response.data);
        } else {
            result.success = false;
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
            result.errorData = response.data == null ? null : configFailureResponse(response.data);
        }
        return result;
    }
}
