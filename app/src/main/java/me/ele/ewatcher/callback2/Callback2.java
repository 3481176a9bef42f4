/*
 * Callback given a report at start and end, with an optional no-op reset.
 */
package me.ele.ewatcher.callback2;

/**
 * 回调对象
 *
 */
public interface Callback2<T> {
    void onStart(T report);
    void onEnd(T report);
    default void onReset() {};
}
