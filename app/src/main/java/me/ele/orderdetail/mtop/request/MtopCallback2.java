/*
 * Adapts the MtopManager result callback into three subclass hooks: handleData for a success that
 * carries data, handleError for failures, and finishRequest for completion. Each override first
 * runs the superclass handling and then calls the hooks. A success whose BaseOutDo is null or
 * holds null data goes to handleError, not handleData. Session-invalid and anti-brush outcomes
 * call only handleError. Every other outcome calls finishRequest after handleError or handleData.
 */
package me.ele.orderdetail.mtop.request;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopCallback2<T> extends MtopManager.ResultCallback {
    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
        super.onSuccess(requestType, response, baseOutDo);
        Object data = null;
        if (baseOutDo != null) {
            data = baseOutDo.getData();
        }
        if (data != null) {
            // The cast to T is unchecked, so data of another type fails only when the subclass's
            // handleData uses it as T.
            handleData((T) data);
            finishRequest();
        } else {
            // The request type, not an MTOP error code, is what reaches handleError's errorCode
            // parameter.
            handleError(requestType, response);
            finishRequest();
        }
    }

    @Override
    public void onFailed(int requestType, MtopResponse response) {
        super.onFailed(requestType, response);
        handleError(requestType, response);
        finishRequest();
    }

    @Override
    public void networkError(int requestType, MtopResponse response) {
        super.networkError(requestType, response);
        handleError(requestType, response);
        finishRequest();
    }

    @Override
    public void requestExpired(int requestType, MtopResponse response) {
        super.requestExpired(requestType, response);
        handleError(requestType, response);
        finishRequest();
    }

    @Override
    public void sessionInvalid(int requestType, MtopResponse response) {
        // Only handleError runs here; finishRequest is not called for this outcome.
        super.sessionInvalid(requestType, response);
        handleError(requestType, response);
    }

    @Override
    public void antiBrush(int requestType, MtopResponse response) {
        super.antiBrush(requestType, response);
        handleError(requestType, response);
    }

    @Override
    public void apiLocked(int requestType, MtopResponse response) {
        super.apiLocked(requestType, response);
        handleError(requestType, response);
        finishRequest();
    }

    @Override
    public void apiLockedAndRequestQueued(int requestType, MtopResponse response) {
        super.apiLockedAndRequestQueued(requestType, response);
        handleError(requestType, response);
        finishRequest();
    }

    // Hook for subclasses, called once a request has completed.
    public void finishRequest() {

    }

    // Hook for subclasses, called when a request fails or returns no data.
    public void handleError(int errorCode, MtopResponse response) {

    }

    // Hook for subclasses, called with the response data on success.
    public void handleData(T data) {

    }
}
