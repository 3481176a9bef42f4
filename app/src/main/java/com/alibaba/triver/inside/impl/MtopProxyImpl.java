/*
 * execute builds one MtopRequest from the params, sends it synchronously and folds the response,
 * or any exception, into a ResponseDO, returning one on every path. executeAsync runs that same
 * execute on the container's network executor, or on a new thread when there is none, and reports
 * to the listener on that background thread. getMtopInstance is the one hook a subclass overrides
 * to change which instance carries the request.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sends the container's own mtop requests through the mtop SDK: the api, version and the data of
 * the RequestParams, on the "INNER" instance unless a subclass picks another.
 */
public class MtopProxyImpl implements INetworkProxy {
    private static final String TAG = "MtopProxyImpl";

    /** The mtop instance the request goes through. */
    protected Mtop getMtopInstance(String instanceKey, RequestParams content) {
        // Looks the instance up by key with the process context; content is not read here.
        return Mtop.instance(instanceKey, ProcessUtils.getContext());
    }

    @Override
    public ResponseDO execute(RequestParams params) {
        ResponseDO result = new ResponseDO();
        // A null params gets an INVALID_PARAM result at once, before any mtop call.
        if (params == null) {
            result.success = false;
            result.errorCode = "INVALID_PARAM";
            result.errorMsg = "no request";
            return result;
        }
        try {
            MtopRequest request = new MtopRequest();
            request.setApiName(params.api);
            request.setVersion(params.version);
            // The request's needEcode flag is taken from needLogin.
            request.setNeedEcode(params.needLogin);
            Map<String, Object> data = params.toMap();
            // A null map sends the empty JSON object "{}" as the data.
            request.setData(data == null ? "{}" : JSON.toJSONString(data));
            // The key is always INNER; only an override of getMtopInstance can choose another
            // instance.
            Mtop mtop = getMtopInstance(Mtop.Id.INNER, params);
            // syncRequest waits for the response on the calling thread; executeAsync is the way to
            // keep that wait off the caller.
            MtopResponse response = new MtopBuilder(mtop, request, mtop.getTtid()).syncRequest();
            // Success needs a response whose API call succeeded. errorCode and errorMsg carry the
            // retCode and retMsg even on success, and NO_RESPONSE when the SDK returned none.
            result.success = response != null && response.isApiSuccess();
            result.data = response == null ? null : response.getBytedata();
            result.errorCode = response == null ? "NO_RESPONSE" : response.getRetCode();
            result.errorMsg = response == null ? "no response" : response.getRetMsg();
        } catch (Exception e) {
            // Any exception, including one thrown by an overriding getMtopInstance, becomes an
            // EXCEPTION result carrying its message.
            RVLogger.e(TAG, "execute " + params.api, e);
            result.success = false;
            result.errorCode = "EXCEPTION";
            result.errorMsg = e.getMessage();
        }
        return result;
    }

    @Override
    public void executeAsync(final RequestParams params, final RequestListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ResponseDO response = execute(params);
                // Without a listener the request still runs; only the report is skipped.
                if (listener == null) {
                    return;
                }
                // The listener is called on the worker thread, not on the main thread.
                if (response.success) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailure(response);
                }
            }
        };
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // Falls back to a new thread named after TAG when no executor service or no network
        // executor is registered.
        if (executorService != null && executorService.getExecutor(ExecutorType.NETWORK) != null) {
            executorService.getExecutor(ExecutorType.NETWORK).execute(task);
        } else {
            new Thread(task, TAG).start();
        }
    }
}
