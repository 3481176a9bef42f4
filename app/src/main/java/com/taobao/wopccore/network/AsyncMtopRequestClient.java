/*
 * Adds asynchronous execution to the synchronous MTOP client by registering itself as the
 * MtopBusiness listener and translating its three callbacks into one MtopRequestListener. A reply
 * counts as success only when buildResponse marks it so. Every other path, including exceptions
 * while parsing the body, ends in onFailure with the raw MtopResponse.
 */
package com.taobao.wopccore.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.wopccore.utils.LogUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class AsyncMtopRequestClient<E extends MtopRequestParams, T> extends SyncMtopRequestClient<E, T>
    implements IRemoteBaseListener {

    private static final String TAG = "AsyncMtopRequestClient";
    protected MtopRequestListener<T> mRequestListener;

    public AsyncMtopRequestClient(E params, MtopRequestListener<T> listener) {
        super(params);
        // Without a listener nothing is registered, so the request can still be sent but its
        // result is dropped.
        if (listener != null) {
            mRequestListener = listener;
            mRemoteBusiness.registerListener(this);
        }
    }

    public void executeAysnc() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.asyncRequest();
        }
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mRequestListener != null) {
            try {
                // Exceptions from configMtopResponse, such as a malformed body, are caught and
                // reported as failure.
                CommonResponse<T> response = buildResponse(mtopResponse);
                if (response.success) {
                    mRequestListener.onSuccess(response.data);
                } else {
                    mRequestListener.onFailure(mtopResponse);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onGetCodeSuccess error", e);
                mRequestListener.onFailure(mtopResponse);
            }
        }

    }

    /**
     * Business and system errors are both forwarded unchanged; the listener tells them apart only
     * by the response's own return code.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (mRequestListener != null) {
            mRequestListener.onFailure(mtopResponse);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (mRequestListener != null) {
            mRequestListener.onFailure(mtopResponse);
        }
    }
}
