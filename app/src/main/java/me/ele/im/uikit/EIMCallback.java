/*
 * A generic single-result callback, typed by the value it delivers.
 */
package me.ele.im.uikit;

/**
 * 异步结果的回调：结果到达时调用 onResult。
 */
public interface EIMCallback<T> {

    void onResult(T result);
}
