/*
 * Generic asynchronous result callback: onSuccess receives the data, onError the failure.
 */
package me.ele.newretail.common.biz.contract;

public interface Callback2<T> {
    void onSuccess(T data);

    void onError(Throwable t);
}
