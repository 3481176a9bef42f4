// Stand-in for the Weex engine's worker-thread type (com.taobao.android.weex_framework.pool.thread.IMUSAsyncThread), written from its callers.
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * A worker thread of the engine's pool, known by an id, that runs posted tasks in order.
 */
public interface IMUSAsyncThread {

    int getThreadId();

    void setThreadId(int id);

    void post(Runnable runnable);

    /** Runs the task for an instance; a thread that keeps no per-instance state just posts it. */
    default void post(Runnable runnable, MUSDKInstance instance) {
        post(runnable);
    }

    void postAtTime(Runnable command, Object token, long whenMillis);

    void postDelayed(Runnable command, long delayMillis);

    void removeCallbacks(Runnable task);

    void removeCallbacksAndMessages(Object token);

    Looper getLooper();

    void destroyThread();

    void release();
}
