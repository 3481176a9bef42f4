/*
 * Single-method callback that receives one value of type T.
 */
package me.ele.eriver.api.basic;

/**
 * Action1
 */
public interface Action1<T> {
    void call(T value);
}
