/*
 * Reports the outcome of an operation as either an error or a typed success value.
 */
package me.ele.newretail.order.ui.detail.page.inject;

public interface ResultCallback<T> {
    void onError(Throwable th);

    void onSuccess(T t);
}
