/*
 * Derives thread-pool sizes from the processor count and the share of time threads spend waiting.
 */
package com.taobao.android.job.core.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 线程池大小的常用计算
 */
public final class ThreadPoolHelpers {
    private static transient IpChange $ipChange;

    private ThreadPoolHelpers() {
    }

    /**
     * 计算IO密集型的线程池大小
     *
     * @see #poolSize(double)
     */
    public static int ioIntensivePoolSize() {
        if (AndroidInstantRuntime.support($ipChange, "230244")) {
            return (int) $ipChange.ipc$dispatch("230244", new Object[0]);
        } else {
            // With 0.9 waiting, 8 processors give about 8 / 0.1 = 80 threads.
            return poolSize(0.9);
        }
    }


    /**
     * 核心算法也就是 CPU总数/(1-等待的比率)
     */
    public static int poolSize(double rate) {
        if (AndroidInstantRuntime.support($ipChange, "230246")) {
            return (int) $ipChange.ipc$dispatch("230246", new Object[]{Double.valueOf(rate)});
        } else {
            // The int cast truncates the quotient. Rate 0 gives the processor count, and rate 1
            // divides by zero into infinity, which casts to Integer.MAX_VALUE.
            return (int) (Runtime.getRuntime().availableProcessors() / (1d - rate));
        }
    }

}
