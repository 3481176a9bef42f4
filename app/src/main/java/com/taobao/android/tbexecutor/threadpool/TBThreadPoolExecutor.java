/*
 * Extends ThreadPoolExecutor with the same switch as TBScheduledThreadPoolExecutor. When
 * ExecutorConfig.FAKE is 2, ExecutorUtils.isFake is asked about a key for this pool, and a result
 * of 2 caps the keep-alive at ExecutorConfig.KEEP_ALIVE_TIME_MILLS and lets core threads time out.
 * The four constructors differ only in whether the key comes from the thread factory or from
 * ExecutorUtils.threadDefaultKey(); each assigns name and fake after super() and then calls
 * init(). The overridden setKeepAliveTime keeps the cap for later changes, so idle threads, core
 * ones included, end after at most the limit.
 */
package com.taobao.android.tbexecutor.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbexecutor.config.ExecutorConfig;
import com.taobao.android.tbexecutor.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TBThreadPoolExecutor extends ThreadPoolExecutor {
    private static transient IpChange $ipChange;

    /**
     * Holds the key checked by ExecutorUtils.isFake, or the empty string when ExecutorConfig.FAKE
     * is not 2. In that case fake is 1, which makes init() return at once and lets
     * setKeepAliveTime pass values through.
     */
    private final String name;
    // 2: checked and faked, 1: not checked
    private final int fake;

    public TBThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    private void init(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129892")) {
            change.ipc$dispatch("129892", new Object[]{this});
            return;
        }
        if (fake != 2) {
            return;
        }

        // The fixed and single-thread pools built by TBExecutors start with a keep-alive of 0, so
        // theirs is set to the limit here. The 60-second cached pool is lowered only if 60000 ms
        // exceeds the limit.
        long threadAliveTime = getKeepAliveTime(TimeUnit.MILLISECONDS);
        if (threadAliveTime == 0 || threadAliveTime > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
            setKeepAliveTime(ExecutorConfig.KEEP_ALIVE_TIME_MILLS, TimeUnit.MILLISECONDS);
        }
        // Must follow the keep-alive change, because allowCoreThreadTimeOut(true) throws
        // IllegalArgumentException while the keep-alive is zero.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129898")) {
            change.ipc$dispatch("129898", new Object[]{this, time, unit});
            return;
        }
        // Converts through unit.toMillis before comparing, so 2 seconds and 2000 milliseconds are
        // treated alike; a capped value is stored in milliseconds.
        if (fake == 2 && unit.toMillis(time) > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
            time = ExecutorConfig.KEEP_ALIVE_TIME_MILLS;
            unit = TimeUnit.MILLISECONDS;
        }
        super.setKeepAliveTime(time, unit);
    }

}
