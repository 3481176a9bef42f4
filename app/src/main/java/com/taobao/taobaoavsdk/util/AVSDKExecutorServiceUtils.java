/*
 * Hands out one stored pool of 16 threads, built on first request by the getter; calling the
 * create method directly builds a new pool and overwrites the stored one.
 */
package com.taobao.taobaoavsdk.util;

import com.taobao.android.tbexecutor.threadpool.TBExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public class AVSDKExecutorServiceUtils {

    private static ExecutorService avsdkExecutorHandle;

    public static ExecutorService getAVSDKExecutorService() {
        if (avsdkExecutorHandle == null) {
            return createAVSDKExecutorService();
        }
        return avsdkExecutorHandle;
    }

    public static ExecutorService createAVSDKExecutorService() {
        avsdkExecutorHandle = TBExecutors.newFixedThreadPool(16, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread in the pool gets this same name.
                return new Thread(r, "avsdk_common_thread_pool");
            }
        });
        return avsdkExecutorHandle;
    }
}
