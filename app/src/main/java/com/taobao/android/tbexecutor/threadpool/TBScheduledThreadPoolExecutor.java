/*
 * Extends ScheduledThreadPoolExecutor for the case where the global ExecutorConfig.FAKE switch is
 * 2. In that case each pool is checked by a key through ExecutorUtils.isFake, and a result of 2
 * gives it a keep-alive no longer than ExecutorConfig.KEEP_ALIVE_TIME_MILLS plus core threads that
 * may time out. Every constructor assigns name and fake after super() and then calls init(). The
 * overridden setKeepAliveTime keeps applying the cap to later changes. With the switch off, the
 * pool behaves like its parent.
 */
package com.taobao.android.tbexecutor.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbexecutor.config.ExecutorConfig;
import com.taobao.android.tbexecutor.utils.ExecutorUtils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TBScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    private static transient IpChange $ipChange;

    /**
     * The key handed to ExecutorUtils.isFake: taken from the thread factory when one is given,
     * otherwise from ExecutorUtils.threadDefaultKey(). It is empty when the switch is off.
     */
    private final String name;
    // 2: checked and faked, 1: not checked
    private final int fake;

    public TBScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            // fake must be assigned before init() runs, because init() and the overridden
            // setKeepAliveTime both read it.
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory factory) {
        super(corePoolSize, factory);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(factory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBScheduledThreadPoolExecutor(int corePoolSize,
                                         RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public TBScheduledThreadPoolExecutor(int corePoolSize,
                                         ThreadFactory factory,
                                         RejectedExecutionHandler handler) {
        super(corePoolSize, factory, handler);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(factory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    private void init(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129929")) {
            change.ipc$dispatch("129929", new Object[]{this});
            return;
        }
        if (fake != 2) {
            return;
        }

        // A keep-alive of 0 is replaced along with one above the limit, while one already under
        // the limit is kept as it is.
        long threadAliveTime = getKeepAliveTime(TimeUnit.MILLISECONDS);
        if (threadAliveTime == 0 || threadAliveTime > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
            setKeepAliveTime(ExecutorConfig.KEEP_ALIVE_TIME_MILLS, TimeUnit.MILLISECONDS);
        }
        // Called only after the keep-alive is set, because allowCoreThreadTimeOut(true) throws
        // IllegalArgumentException while the keep-alive is zero.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129942")) {
            change.ipc$dispatch("129942", new Object[]{this, time, unit});
            return;
        }
        // Example: setKeepAliveTime(5, TimeUnit.MINUTES) is 300000 ms, and if that exceeds the
        // limit it is stored as the limit in milliseconds. When fake is not 2, the value passes
        // through unchanged.
        if (fake == 2 && unit.toMillis(time) > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
            time = ExecutorConfig.KEEP_ALIVE_TIME_MILLS;
            unit = TimeUnit.MILLISECONDS;
        }
        super.setKeepAliveTime(time, unit);
    }
}
