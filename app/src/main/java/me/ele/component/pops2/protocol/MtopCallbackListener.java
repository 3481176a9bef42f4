/*
 * Wraps the Mtop network callback so that each overridden outcome runs the base class's handling
 * first and then calls one of two overridable hooks. A successful response reaches logResponse
 * with the parsed output object. The seven failure outcomes all reach a single logFailure and pass
 * their own method name as a string tag. Subclasses override only the hooks they need and leave
 * the callback dispatch to this class.
 */
package me.ele.component.pops2.protocol;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopCallbackListener extends MtopManager.MtopCallback2 {
    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        // The base handling runs before the hook, so a subclass's logResponse sees the response
        // only after the base class has processed it.
        super.onSuccess(requestType, mtopResponse, baseOutDo);
        logResponse(requestType, mtopResponse, baseOutDo);
    }

    @Override
    public void onFailed(int requestType, MtopResponse mtopResponse) {
        super.onFailed(requestType, mtopResponse);
        // The literal tag is the only thing that tells the failure outcomes apart inside
        // logFailure, because each one passes the same requestType and response arguments.
        logFailure("onFailed", requestType, mtopResponse);
    }

    @Override
    public void networkError(int requestType, MtopResponse mtopResponse) {
        super.networkError(requestType, mtopResponse);
        logFailure("networkError", requestType, mtopResponse);
    }

    @Override
    public void requestExpired(int requestType, MtopResponse mtopResponse) {
        super.requestExpired(requestType, mtopResponse);
        logFailure("requestExpired", requestType, mtopResponse);
    }

    @Override
    public void sessionInvalid(int requestType, MtopResponse mtopResponse) {
        super.sessionInvalid(requestType, mtopResponse);
        logFailure("sessionInvalid", requestType, mtopResponse);
    }

    @Override
    public void antiBrush(int requestType, MtopResponse mtopResponse) {
        super.antiBrush(requestType, mtopResponse);
        logFailure("antiBrush", requestType, mtopResponse);
    }

    @Override
    public void apiLocked(int requestType, MtopResponse mtopResponse) {
        super.apiLocked(requestType, mtopResponse);
        logFailure("apiLocked", requestType, mtopResponse);
    }

    @Override
    public void apiLockedAndRequestQueued(int requestType, MtopResponse mtopResponse) {
        super.apiLockedAndRequestQueued(requestType, mtopResponse);
        // Queued requests are reported as failures through the same hook, tagged separately from
        // apiLocked.
        logFailure("apiLockedAndRequestQueued", requestType, mtopResponse);
    }

    // Hook for successful responses; does nothing by default.
    public void logResponse(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
    }

    // Hook for failed responses; does nothing by default.
    public void logFailure(String methodName, int requestType, MtopResponse response) {
    }
}
