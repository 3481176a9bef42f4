/*
 * Implements every ResultCallback event by routing success to onHandleSuccess and all seven
 * failure events to onHandleFailure, each followed by onHandleComplete. All three hooks are empty
 * by default, so a subclass overrides only the ones it needs.
 */
package me.ele.http.callback;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultResultCallback<T> implements ResultCallback<T> {

    @Override
    public void onSuccess(T result) {
        onHandleSuccess(result);
        // The completion hook runs after the outcome hook, so cleanup there sees the result
        // already handled; an exception thrown from the outcome hook skips it.
        onHandleComplete();
    }

    @Override
    public void onFailed(int errorCode, MtopResponse mtopResponses) {
        onHandleFailure(errorCode, mtopResponses);
        onHandleComplete();
    }

    @Override
    public void networkError(int errorCode, MtopResponse mtopResponses) {
        onHandleFailure(errorCode, mtopResponses);
        onHandleComplete();
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        // The failure kind is not passed to onHandleFailure, so a subclass that must tell an
        // expired request from a network error has to override this event method itself.
        onHandleFailure(i, mtopResponse);
        onHandleComplete();
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        onHandleFailure(i, mtopResponse);
        onHandleComplete();
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        onHandleFailure(i, mtopResponse);
        onHandleComplete();
    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        onHandleFailure(i, mtopResponse);
        onHandleComplete();
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        onHandleFailure(i, mtopResponse);
        onHandleComplete();
    }

    /**
     * 请求成功时的处理
     *
     * @param result 结果数据
     */
    public void onHandleSuccess(T result) {

    }

    /**
     * 请求失败时的处理
     *
     * @param errorCode     错误码
     * @param mtopResponses 错误响应具体数据
     */
    public void onHandleFailure(int errorCode, MtopResponse mtopResponses) {

    }

    /**
     * 请求完成时的处理
     */
    public void onHandleComplete() {

    }
}
