/*
 * Reports either a failure as a code plus message, or a typed result.
 */
package me.ele.message.util;

public interface ResultCallback<T> {
    void onError(int code, String message);

    void onSuccess(T result);
}
