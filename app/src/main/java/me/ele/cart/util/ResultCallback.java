/*
 * Single-method callback that receives one result of type T.
 */
package me.ele.cart.util;

public interface ResultCallback<T> {
    void onResult(T data);
}
