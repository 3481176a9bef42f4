/*
 * Adapts MtopRequestCallback to three overridable hooks, each empty by default. A success passes
 * its typed result to onHandleSuccess. Each of the seven failure callbacks forwards its error code
 * and response to onHandleFailure unchanged. Every path then calls onHandleComplete, so subclasses
 * override only the hooks they need.
 */
package me.ele.mtop.callback;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultMtopCallback<T> implements MtopRequestCallback<T> {

    @Override
    public void onSuccess(T response) {
        onHandleSuccess(response);
        // Completion runs after the outcome hook, so it can rely on whatever that hook has set.
        onHandleComplete();
    }

    @Override
    public void onFailed(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void networkError(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void requestExpired(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void sessionInvalid(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void antiBrush(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void apiLocked(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    @Override
    public void apiLockedAndRequestQueued(int errorCode, MtopResponse response) {
        onHandleFailure(errorCode, response);
        onHandleComplete();
    }

    /**
     * Called once per callback, after the success or failure hook, whatever the outcome.
     */
    public void onHandleComplete() {

    }

    public void onHandleFailure(int errorCode,MtopResponse response){

    }

    public void onHandleSuccess(T data){

    }
}
