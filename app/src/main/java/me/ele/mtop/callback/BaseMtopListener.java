/*
 * Base listener that reduces the eight MtopResultListener callbacks to three hooks: success goes
 * to onHandleSuccess, and each of the seven failure kinds goes to onHandleFailure with the request
 * id and response. onHandleComplete is called after either one, so subclasses can put shared
 * cleanup there. All three hooks do nothing by default.
 */
package me.ele.mtop.callback;

import mtopsdk.mtop.domain.MtopResponse;

public class BaseMtopListener<T> implements MtopResultListener<T> {

    @Override
    public void onSuccess(T data) {
        onHandleSuccess(data);
        onHandleComplete();
    }

    @Override
    public void onFailed(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void networkError(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void requestExpired(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void sessionInvalid(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void antiBrush(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void apiLocked(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    @Override
    public void apiLockedAndRequestQueued(int reqId, MtopResponse response) {
        onHandleFailure(reqId, response);
        onHandleComplete();
    }

    /**
     * Runs after the success or failure hook on every callback.
     */
    public void onHandleComplete() {
        //do nothing.
    }

    /**
     * The failure kind is not passed on; inspect the response to tell the kinds apart.
     */
    public void onHandleFailure(int reqId, MtopResponse response) {
        //do nothing.
    }

    public void onHandleSuccess(T data) {
        //do nothing.
    }

}
