/*
 * Wraps the MtopManager.MtopListener2 callbacks so that each result reaches one of two subclass
 * hooks. A success callback carrying data goes to onRequestSuccess. Failures, network errors,
 * expiry, invalid session, anti-brush and API-lock events go to onRequestError. Each overridden
 * callback first calls the parent, then routes to a hook that runs inside a try block, so an
 * exception from subclass code is reported through WmMonitorUtils instead of propagating. The API
 * result code is then reported with the shop id in a finally block, whatever the hook did.
 */
package me.ele.wm.net;

import me.ele.base.http.mtop.MtopManager;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class SafeMtopCallback<T extends BaseOutDo> extends MtopManager.MtopListener2 {

    private final String mShopId;

    public SafeMtopCallback() {
        this(null);
    }

    public SafeMtopCallback(String shopId) {
        // Null becomes an empty string, so the result-code report in the finally blocks never
        // receives a null shop id.
        this.mShopId = shopId == null ? "" : shopId;
    }

    public String getShopId() {
        return mShopId;
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo) {
        super.onSuccess(i, response, baseOutDo);
        // A success with neither a response nor a parsed object is treated as an error; if only
        // one of them is null, the success hook still runs and must cope with the missing one.
        if (baseOutDo == null && response == null) {
            onRequestErrorSafe(i, null);
        } else {
            onRequestSuccessSafe(i, response, baseOutDo);
        }
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        super.onFailed(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    /**
     * No-op default, so subclasses override it only when they need error handling; any exception
     * thrown by an override is caught by onRequestErrorSafe.
     */
    public void onRequestError(int i, MtopResponse mtopResponse) {
        // child can override
    }

    @Override
    public void networkError(int i, MtopResponse mtopResponse) {
        super.networkError(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        super.requestExpired(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        super.sessionInvalid(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        super.antiBrush(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        super.apiLocked(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }


    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse response) {
        super.apiLockedAndRequestQueued(i, response);
        onRequestErrorSafe(i, response);
    }


    private void onRequestSuccessSafe(int i, MtopResponse response, BaseOutDo outDo) {
        try {
            // The cast to T is unchecked, so the subclass receives whatever object the request was
            // parsed into.
            onRequestSuccess(i, response, (T) outDo);
        } catch (Exception e) {
            WmMonitorUtils.reportNetError("process success data", e);
        } finally {
            // Runs even when the hook throws, so every routed success is still counted in the
            // result-code report.
            WmMonitorUtils.reportApiResultCode(mShopId, i, response);
        }
    }

    private void onRequestErrorSafe(int i, MtopResponse response) {
        try {
            onRequestError(i, response);
        } catch (Exception e) {
            WmMonitorUtils.reportNetError("process error data", e);
        } finally {
            WmMonitorUtils.reportApiResultCode(mShopId, i, response);
        }
    }

    public abstract void onRequestSuccess(int code, MtopResponse response, T outDo);
}
