/*
 * Receives either the parsed result of a request or its failure.
 */
package me.ele.newretail.order.ui.detail.api;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onError(Throwable e);
}
