package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * A thread that page instances post their work to.
 */
public interface IMUSHandler {

    void post(Runnable r);

    void post(Runnable r, MUSDKInstance instance);

    void postDelayed(Runnable r, long delay);

    void postAtTime(Runnable r, Object token, long eventUptime);

    void removeCallbacks(Runnable r);

    void removeCallbacksAndMessages(Object token);

    Looper getLooper();

    void release();
}
