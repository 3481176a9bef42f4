/*
 * Single-method callback that delivers one result of type T to onResult.
 */
package me.ele.im.location;

public interface ResultCallback<T> {
    void onResult(T t);
}
