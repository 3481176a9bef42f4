/*
 * Adapts the MtopManager callback to two abstract hooks. Success goes to onSuccessWithData. Each
 * of the seven failure overrides (failed, networkError, requestExpired, sessionInvalid, antiBrush,
 * apiLocked, apiLockedAndRequestQueued) goes to onFailureWithResponse, passing on the same tag and
 * response. Every override runs the superclass handling first and then the hook, so base behaviour
 * happens before subclass code sees the result. The hook does not say which override called it, so
 * a subclass that must tell failure kinds apart has to inspect the MtopResponse.
 */
package me.ele.cartv2.mtop;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class CartMtopCallback extends MtopManager.MtopCallback2 {

    /**
     * 成功回调
     *
     * @param pTag        标签，该回调的标签
     * @param mtopResult  mtop结果
     * @param responseObj 请求返回的结果实体
     */
    public abstract void onSuccessWithData(final int pTag, final MtopResponse mtopResult,
        final BaseOutDo responseObj);

    /**
     * 失败回调，所有失败类型都会走到这里
     *
     * @param mtopResponse 返回结果
     * @param pTag         标签
     */
    public abstract void onFailureWithResponse(final int pTag, final MtopResponse mtopResponse);


    @Override
    public void onSuccess(final int pTag, final MtopResponse resultResponse,
        final BaseOutDo response) {
        // Super runs first; without it, whatever MtopManager does on success would be skipped
        // before the subclass hook.
        super.onSuccess(pTag, resultResponse, response);
        onSuccessWithData(pTag, resultResponse, response);
    }

    @Override
    public void onFailed(final int pTag, final MtopResponse pMtopResponse) {
        super.onFailed(pTag, pMtopResponse);
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void networkError(final int pTag, final MtopResponse pMtopResponse) {
        super.networkError(pTag, pMtopResponse);
        // Network errors reach the same hook as server-side failures, with the tag passed through
        // unchanged.
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void requestExpired(final int pTag, final MtopResponse pMtopResponse) {
        super.requestExpired(pTag, pMtopResponse);
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void sessionInvalid(final int pTag, final MtopResponse pMtopResponse) {
        super.sessionInvalid(pTag, pMtopResponse);
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void antiBrush(final int pTag, final MtopResponse pMtopResponse) {
        super.antiBrush(pTag, pMtopResponse);
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void apiLocked(final int pTag, final MtopResponse pMtopResponse) {
        super.apiLocked(pTag, pMtopResponse);
        onFailureWithResponse(pTag, pMtopResponse);
    }

    @Override
    public void apiLockedAndRequestQueued(final int pTag, final MtopResponse pMtopResponse) {
        super.apiLockedAndRequestQueued(pTag, pMtopResponse);
        // A request that was queued behind the lock is still reported to the subclass as a
        // failure.
        onFailureWithResponse(pTag, pMtopResponse);
    }
}
