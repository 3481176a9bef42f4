/*
 * Routes runnables to the main or a background thread by forwarding each call to one static
 * ShopHeaderListener, which does the scheduling; setExecutor must run before any post method,
 * since every post method dereferences that shared field.
 */
package com.lorradex.process;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.listener.ShopHeaderListener;

@VersionInfo(value = {0, 1, 299, 21})
public class ThreadDispatcher {
    // One instance is shared by all callers; each setExecutor call replaces it.
    public static ShopHeaderListener executor;

    public static void setExecutor(ShopHeaderListener executor) {
        ThreadDispatcher.executor = executor;
    }

    /**
     * 指定執行緒執行runnable
     *
     * @param mainThread true：指定主執行緒執行任務，false：指定非主執行緒執行任務
     */
    public static void post(final Runnable runnable, final boolean mainThread) {
        if (mainThread) {
            postToMain(runnable);
        } else {
            postToBackground(runnable);
        }
    }

    /**
     * 主執行緒執行runnable
     */
    public static void postToMain(final Runnable runnable) {
        executor.postToMain(runnable);
    }

    /**
     * 非主執行緒執行runnable
     */
    public static void postToBackground(final Runnable runnable) {
        executor.postToBackground(runnable);
    }

    // No delay length is passed, so the executor decides the timing.
    public static void postDelayed(Runnable runnable) {
        executor.postDelayed(runnable);
    }
}
