/*
 * Receives a request's outcome: parsed data or a failure Throwable.
 */
package me.ele.newretail.shop.data;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onError(Throwable t);
}
