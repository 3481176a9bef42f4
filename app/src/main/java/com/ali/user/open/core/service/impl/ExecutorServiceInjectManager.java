/*
 * Holds one process-wide thread pool that outside code sets, so other code can fetch this injected
 * executor instead of creating its own.
 */
package com.ali.user.open.core.service.impl;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorServiceInjectManager {

    private static ThreadPoolExecutor mThreadPoolExecutor;

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        mThreadPoolExecutor = threadPoolExecutor;
    }

    /**
     * Returns null until a pool has been set; each later set replaces the earlier pool.
     */
    public static ThreadPoolExecutor getInjectThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

}
