/*
 * Callback set for one request: start, finish, failure with its Throwable, and success with the
 * value.
 */
package me.ele.star.common.waimaihostutils.task.subscribers;

public interface OnSubscriberListener<M> {

    void onStart();

    void onFinish();

    void onFailure(Throwable e);

    void onSuccess(M m);
}
