/*
 * Adapts an MTOP remote-business listener to a MtopCallback2, forwarding plain errors and
 * successes directly and sorting system errors into specific callbacks by the response's error
 * flags.
 */
package me.ele.base.http.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRemoteListener implements IRemoteBaseListener {

    /**
     * Must be non-null, since every listener method calls it without a check.
     */
    private MtopManager.MtopCallback2 callback;

    public MtopRemoteListener(MtopManager.MtopCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailed(i, mtopResponse);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // Only SDK- or server-side errors are classified; the checks run in order, so a response
        // flagged as both a network error and, say, session invalid goes to networkError alone.
        if (mtopResponse.isMtopSdkError() || mtopResponse.isMtopServerError()) {
            if (mtopResponse.isNoNetwork() || mtopResponse.isNetworkError()) {
                callback.networkError(i, mtopResponse);
            } else if (mtopResponse.isExpiredRequest()) {
                callback.requestExpired(i, mtopResponse);
            } else if (mtopResponse.isSessionInvalid()) {
                callback.sessionInvalid(i, mtopResponse);
            } else if (mtopResponse.is41XResult()) {
                callback.antiBrush(i, mtopResponse);
            } else if (mtopResponse.isApiLockedResult()) {
                callback.apiLocked(i, mtopResponse);
            } else if (mtopResponse.isApiLockedAndRequestQueued()) {
                callback.apiLockedAndRequestQueued(i, mtopResponse);
            } else {
                callback.onFailed(i, mtopResponse);
            }
        } else {
            callback.onFailed(i, mtopResponse);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo o, Object o1) {
        // Hands over the decoded output object along with the request id and raw response.
        callback.onSuccess(i, mtopResponse, o);
    }
}
