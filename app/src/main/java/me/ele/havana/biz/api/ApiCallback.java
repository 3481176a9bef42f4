/*
 * Receives an API result: the data on success, or a code and message otherwise.
 */
package me.ele.havana.biz.api;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);

    void onError(int code, String message);
}
