/*
 * Maps each MtopManager.MtopCallback2 outcome onto three overridable hooks, onData, onFailure and
 * onComplete, after first passing it to the superclass. Success with non-null data calls onData; a
 * null body or null data, and every failure callback, call onFailure with the same actionFlag and
 * response. onComplete follows each path except sessionInvalid and antiBrush, which call only
 * onFailure.
 */
package me.ele.orderdetail.mtop.callback;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ResultCallback<T> extends MtopManager.MtopCallback2 {
    @Override
    public void onSuccess(int actionFlag, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        super.onSuccess(actionFlag, mtopResponse, baseOutDo);
        // The cast to T is unchecked, so a data object of another type gets past this line and
        // only fails where the subclass uses it as T.
        T data = (null == baseOutDo) ? null : (T) baseOutDo.getData();
        if (null != data) {
            onData(data);
            onComplete();
        } else {
            onFailure(actionFlag, mtopResponse);
            onComplete();
        }
    }

    @Override
    public void onFailed(int actionFlag, MtopResponse mtopResponse) {
        super.onFailed(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
        onComplete();
    }

    @Override
    public void networkError(int actionFlag, MtopResponse mtopResponse) {
        super.networkError(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
        onComplete();
    }

    @Override
    public void requestExpired(int actionFlag, MtopResponse mtopResponse) {
        super.requestExpired(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
        onComplete();
    }

    /**
     * Unlike most other paths, neither this method nor antiBrush calls onComplete afterwards.
     */
    @Override
    public void sessionInvalid(int actionFlag, MtopResponse mtopResponse) {
        super.sessionInvalid(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
    }

    @Override
    public void antiBrush(int actionFlag, MtopResponse mtopResponse) {
        super.antiBrush(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
    }

    @Override
    public void apiLocked(int actionFlag, MtopResponse mtopResponse) {
        super.apiLocked(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
        onComplete();
    }

    @Override
    public void apiLockedAndRequestQueued(int actionFlag, MtopResponse mtopResponse) {
        super.apiLockedAndRequestQueued(actionFlag, mtopResponse);
        onFailure(actionFlag, mtopResponse);
        onComplete();
    }


    /**
     * Empty defaults, so subclasses override only the hooks they need; where onComplete is called,
     * it comes after onData or onFailure.
     */
    public void onComplete() {

    }

    public void onFailure(int actionFlag, MtopResponse mtopResponse) {

    }

    public void onData(T data) {

    }
}
