/*
 * Runs submitted Runnables on one shared cached thread pool, so callers get background execution
 * without managing threads themselves.
 */
package com.alipay.mypass.biz.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MYPassTaskScheduleService {

    private static MYPassTaskScheduleService mInstance;

    /**
     * A cached pool creates threads on demand and reuses idle ones, so a task does not wait behind
     * a busy thread.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private MYPassTaskScheduleService() {

    }

    public static MYPassTaskScheduleService getInstance() {
        if (null == mInstance) {
            synchronized (MYPassTaskScheduleService.class) {
                if (null == mInstance) {
                    mInstance = new MYPassTaskScheduleService();
                }
            }
        }
        return mInstance;
    }

    public void executeTask(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
