/*
 * Callback contract that delivers either a typed result or a string error code and message.
 */
package me.ele.im;

public interface ResultCallback<T> {
    void onResult(T data);

    void onError(String code, String message);
}
