/*
 * A thread pool whose sizes and worker priority can be retuned by an optional Interceptor just
 * before each task runs. Idle threads, core ones included, end after 30 seconds, and tasks wait in
 * an unbounded deque.
 */
package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DAGExecutor extends ThreadPoolExecutor {

    private final Interceptor interceptor;

    public interface Interceptor {
        boolean adjustParam(@NonNull DAGExecutorParam param);
    }

    DAGExecutor(int size) {
        this(size, size);
    }

    DAGExecutor(int coreSize, int maxSize) {
        this(coreSize, maxSize, null);
    }

    DAGExecutor(int coreSize, int maxSize, Interceptor interceptor) {
        this(coreSize, maxSize, interceptor, null);
    }

    DAGExecutor(int coreSize, int maxSize, Interceptor interceptor, ThreadFactory factory) {
        super(coreSize, maxSize, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), factory);
        allowCoreThreadTimeOut(true);
        this.interceptor = interceptor;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (interceptor != null) {
            DAGExecutorParam param = new DAGExecutorParam();
            param.maxPoolSize = getMaximumPoolSize();
            param.priority = t.getPriority();
            param.coreSize = getCorePoolSize();
            if (interceptor.adjustParam(param)) {
                setCorePoolSize(param.coreSize);
                setMaximumPoolSize(param.maxPoolSize);
                // The new priority stays on this worker for its later tasks too.
                t.setPriority(param.priority);
            }
        }
        super.beforeExecute(t, r);
    }
}
