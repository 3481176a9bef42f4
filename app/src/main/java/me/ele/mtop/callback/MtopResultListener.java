/*
 * Receiver for a request's outcome: one success callback with the unwrapped payload and seven
 * failure callbacks, each given the request id and raw response.
 */
package me.ele.mtop.callback;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopResultListener<T> {

    void onSuccess(T data);

    void onFailed(int reqId, MtopResponse response);

    void networkError(int reqId, MtopResponse response);

    void requestExpired(int reqId, MtopResponse response);

    void sessionInvalid(int reqId, MtopResponse response);

    void antiBrush(int reqId, MtopResponse response);

    void apiLocked(int reqId, MtopResponse response);

    void apiLockedAndRequestQueued(int reqId, MtopResponse response);

}
