package com.alibaba.android.ultron.engine.js;

/**
 * Receives the result of a js method call.
 */
public interface JSCallBack<T> {

    void onReceiveValue(T value);
}
