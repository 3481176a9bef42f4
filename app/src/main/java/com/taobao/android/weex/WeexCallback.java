package com.taobao.android.weex;

/**
 * A page's callback handed to a native module: invoke answers it once and frees it,
 * invokeAndKeepAlive answers and keeps it for more answers, release frees it unanswered.
 */
public interface WeexCallback {

    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);

    void release();
}
