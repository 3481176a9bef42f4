package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

/**
 * A {@link SyncRequestClient} that can also send its params through the app's INetworkProxy on a
 * network thread and hand the listener the body that the subclass parses from the answer. No
 * answer counts as a failure.
 */
public abstract class AsyncRequestClient<P extends RequestParams, S, F> extends SyncRequestClient<P, S, F> {

    protected P mRequestParams;
    protected CommonListener<S, F> mListener;

    public AsyncRequestClient(P requestParams, CommonListener<S, F> listener) {
        this.mRequestParams = requestParams;
        this.mListener = listener;
    }

    public void executeAysnc() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                ResponseDO response = RVProxy.get(INetworkProxy.class).execute(mRequestParams);
                if (mListener == null) {
                    return;
                }
                if (response != null && response.success) {
                    mListener.onSuccess(configSuccessResponse(response.data));
                } else if (response == null) {
                    mListener.onFailure("-1", "no response", null);
                } else {
                    mListener.onFailure(response.errorCode, response.errorMsg,
                            response.data == null ? null : configFailureResponse(response.data));
                }
            }
        });
    }
}
