/*
 * Adapts MTOP request callbacks into two reporting hooks that subclasses can override. Every
 * callback runs the parent handling first and only then reports. Success goes to reportSuccess
 * with the parsed output object. Each of the seven failure kinds goes to reportEvent, tagged with
 * its callback's name as the type string.
 */
package me.ele.component.pops2.protocol;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResultListener extends MtopManager.MtopCallback2 {
    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo) {
        // Calling super first keeps the base callback's handling of the response before any
        // reporting happens.
        super.onSuccess(requestType, mtopResponse, mtopBaseOutDo);
        reportSuccess(requestType, mtopResponse, mtopBaseOutDo);
    }

    @Override
    public void onFailed(int requestType, MtopResponse mtopResponse) {
        super.onFailed(requestType, mtopResponse);

        // Because the type string is the callback name, a single reportEvent override can tell the
        // seven failure kinds apart.
        reportEvent("onFailed", requestType, mtopResponse);
    }

    @Override
    public void networkError(int requestType, MtopResponse mtopResponse) {
        super.networkError(requestType, mtopResponse);

        reportEvent("networkError", requestType, mtopResponse);

    }

    @Override
    public void requestExpired(int requestType, MtopResponse mtopResponse) {
        super.requestExpired(requestType, mtopResponse);
        reportEvent("requestExpired", requestType, mtopResponse);
    }

    @Override
    public void sessionInvalid(int requestType, MtopResponse mtopResponse) {
        super.sessionInvalid(requestType, mtopResponse);
        reportEvent("sessionInvalid", requestType, mtopResponse);

    }

    @Override
    public void antiBrush(int requestType, MtopResponse mtopResponse) {
        super.antiBrush(requestType, mtopResponse);
        reportEvent("antiBrush", requestType, mtopResponse);
    }

    @Override
    public void apiLocked(int requestType, MtopResponse mtopResponse) {
        super.apiLocked(requestType, mtopResponse);
        reportEvent("apiLocked", requestType, mtopResponse);

    }

    @Override
    public void apiLockedAndRequestQueued(int requestType, MtopResponse mtopResponse) {
        super.apiLockedAndRequestQueued(requestType, mtopResponse);
        // A request queued after a lock is reported separately from apiLocked, under its own type
        // string.
        reportEvent("apiLockedAndRequestQueued", requestType, mtopResponse);

    }


    // 成功回调的上报钩子，默认不做处理
    public void reportSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo) {
    }


    // 失败类回调的上报钩子，默认不做处理
    public void reportEvent(final String type, int requestType, MtopResponse mtopResponse) {
    }
}
