/*
 * Holds process-wide state for the high-config code: an application Context captured once by
 * sdkInitialize and a shared bounded thread pool. sdkInitialize must run with a non-null Context
 * before HighconfigManager.KVUtil can read or write preferences, because it gets its Context from
 * getContext. The pool's threads are named by HighwayFactory.
 */
package com.taobao.highConfig;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.j.a_2;

public class HighConfig {

    static {
        ReportUtil.addClassCallTime(-67653956);
    }

    /**
     * Set only by sdkInitialize; once true, later calls keep the first context.
     */
    private static volatile Boolean sdkInitialized = false;
    /**
     * 外部上下文
     */
    private static Context sContext;

    private static final int Core_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 10;
    private static final long MAX_ALIVE_TIME = 60;
    private static final int QUEUE_MAX_SIZE = 32;

    private static transient IpChange $ipChange;

    /**
     * Runs at most 10 threads with 32 queued tasks; with both full, ThreadPoolExecutor's default
     * rejection policy throws RejectedExecutionException.
     */
    private static final ExecutorService HIGHWAY_EXECUTOR = new ThreadPoolExecutor(Core_POOL_SIZE, MAX_POOL_SIZE,
            MAX_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_MAX_SIZE), new HighwayFactory("HighConfig")); // 5个核心线程，最多10个工作线程，空闲时间60秒，工作等待队列长度32个


    public static synchronized void sdkInitialize(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136488")) {
            ipChange.ipc$dispatch("136488", new Object[]{context});
            return;
        }
        a_2.d("Highway", "sdkInitialize");
        // A null context returns without marking the SDK as initialized, so a later call with a
        // real context can still succeed.
        if (sdkInitialized || context == null) {
            return;
        }
        // The application context is kept rather than the one passed in, so a short-lived Activity
        // is not held.
        sContext = context.getApplicationContext();
        sdkInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136481") ? ((Boolean)ipChange.ipc$dispatch("136481", new Object[0])).booleanValue() : sdkInitialized;
    }

    public static ExecutorService getHighConfigExecutor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136470") ? (ExecutorService)ipChange.ipc$dispatch("136470", new Object[0]) : HIGHWAY_EXECUTOR;
    }

    /**
     * * 自定义线程工厂指定每个线程的名称， 以便在traces中有更好的格式标识
     */
    public static class HighwayFactory implements ThreadFactory {

        private static transient IpChange $ipChange;

        private int counter = 1;
        private String name;

        static {
            ReportUtil.addClassCallTime(219454789);
            ReportUtil.addClassCallTime(-1938806936);
        }

        public HighwayFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136519")) {
                return (Thread)ipChange.ipc$dispatch("136519", new Object[]{this, runnable});
            }
            // Name suffixes cycle from 1 to 9, e.g. HighConfig-Thread_9 is followed by
            // HighConfig-Thread_1, so names can repeat over the pool's lifetime.
            Thread thread = new Thread(runnable, name + "-Thread_" + counter);
            counter++;
            if (counter >= 10) {
                counter = 1; // 重新计数
            }
            a_2.d("HighConfigFactory", String.format("Created thread %d with name %s on %s \n", thread.getId(), thread.getName(), new Date()));
            return thread;
        }
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"136450") ? (Context)ipChange.ipc$dispatch("136450", new Object[0]) : sContext;
    }
}
