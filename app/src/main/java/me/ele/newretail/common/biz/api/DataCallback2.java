/*
 * Two-outcome callback: a typed result on success, or a Throwable on failure.
 */
package me.ele.newretail.common.biz.api;

public interface DataCallback2<T> {
    void onSuccess(T data);

    void onError(Throwable e);
}
