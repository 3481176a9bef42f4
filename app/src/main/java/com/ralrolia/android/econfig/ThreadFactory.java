/*
 * Static scheduling helpers over two ScheduledThreadPoolExecutors: a two-thread core pool for
 * general tasks and a one-thread disk pool. Because the disk pool has one thread, disk tasks run
 * one at a time, and tasks with equal delays run in submission order. Both execute and executeDisk
 * schedule with a millisecond delay that defaults to zero, and they log rather than throw when
 * scheduling fails. Idle threads in both pools expire after 60 seconds, so the nested factories
 * create new threads on demand.
 */
package com.ralrolia.android.econfig;

import com.ralrolia.android.econfig.util.EConfigLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactory {

    private static transient IpChange $ipChange;

    public static final int PRIORITY = 2;
    private static final String TAG = "EConfigThreadPool";
    private static final int POOL_WAIT_TIMES = 60;
    /**
     * A shared counter that numbers core-pool threads EConfig:0, EConfig:1 and so on. Threads
     * recreated after an idle timeout get new, higher numbers.
     */
    private static AtomicInteger threadAtomic = new AtomicInteger();
    /**
     * A ScheduledThreadPoolExecutor runs with at most its core size, so this pool never uses more
     * than two threads.
     */
    private static ScheduledThreadPoolExecutor corePoolExecutor = new TBThreadPoolExecutor(2, new InnerThreadFactory());
    private static ScheduledThreadPoolExecutor diskPoolExecutor = new TBThreadPoolExecutor(1, new DiskThreadFactory());

    private static ScheduledThreadPoolExecutor getCoreExecutor() {

        if(AndroidInstantRuntime.support($ipChange,"88857")){

            return (ScheduledThreadPoolExecutor) $ipChange.ipc$dispatch("88857",new Object[0]);
        }


        return corePoolExecutor;
    }

    private static ScheduledThreadPoolExecutor getDiskPoolExecutor() {

        if(AndroidInstantRuntime.support($ipChange,"88868")){

            return (ScheduledThreadPoolExecutor) $ipChange.ipc$dispatch("88868",new Object[0]);
        }


        return diskPoolExecutor;
    }

    public static void execute(Runnable runnable) {

        if(AndroidInstantRuntime.support($ipChange,"88823")){

            $ipChange.ipc$dispatch("88823",new Object[]{runnable});

            return;
        }

        // A zero delay means the task is queued to run as soon as a core thread is free.
        execute(runnable, 0);
    }

    public static void execute(Runnable runnable, long delay) {

        if(AndroidInstantRuntime.support($ipChange,"88831")){

            $ipChange.ipc$dispatch("88831",new Object[]{runnable,delay});

            return;
        }

        // Any Throwable from schedule, such as a rejection or a null runnable, is logged and
        // swallowed. The task then never runs, and the caller is not told.
        try {
            getCoreExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            EConfigLog.e(TAG, "execute", throwable);
        }
    }


    public static void executeDisk(Runnable runnable) {

        if(AndroidInstantRuntime.support($ipChange,"88839")){

            $ipChange.ipc$dispatch("88839",new Object[]{runnable});

            return;
        }

        // Same zero-delay pattern as execute, but on the single disk thread.
        executeDisk(runnable, 0);
    }


    public static void executeDisk(Runnable runnable, long delay) {

        if(AndroidInstantRuntime.support($ipChange,"88850")){
            $ipChange.ipc$dispatch("88850",new Object[]{runnable,delay});
            return;
        }


        try {
            getDiskPoolExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            EConfigLog.e(TAG, "execute_config_disk", throwable);
        }
    }

    static class TBThreadPoolExecutor extends ScheduledThreadPoolExecutor {

        TBThreadPoolExecutor(int corePoolSize, java.util.concurrent.ThreadFactory threadFactory) {


            super(corePoolSize, threadFactory);

            // The 60-second keep-alive is set first because allowCoreThreadTimeOut(true) requires
            // a positive keep-alive time.
            this.setKeepAliveTime(POOL_WAIT_TIMES, TimeUnit.SECONDS);
            this.allowCoreThreadTimeOut(true);
        }
    }


    public static class InnerThreadFactory implements java.util.concurrent.ThreadFactory {

        private static transient IpChange $ipChange;

        @Override
        public Thread newThread(Runnable runnable) {

            if(AndroidInstantRuntime.support($ipChange,"88696")){

                return (Thread) $ipChange.ipc$dispatch("88696",new Object[]{this,runnable});
            }



            // getAndIncrement returns the value before incrementing, so the first thread created
            // is named EConfig:0.
            final int andIncrement = threadAtomic.getAndIncrement();

            Thread thread = new Thread(runnable, "EConfig:" + andIncrement);

            thread.setPriority(Thread.NORM_PRIORITY);

            return thread;
        }
    }

    public static class DiskThreadFactory extends InnerThreadFactory {

        private static transient IpChange $ipChange;

        @Override
        public Thread newThread(Runnable r) {

            if (AndroidInstantRuntime.support($ipChange, "88643")) {
                return (Thread) $ipChange.ipc$dispatch("88643", new Object[]{this, r});
            }
            // Ignores the shared counter, so every disk thread is named EConfig_Disk. With a core
            // size of one, at most one such thread exists at a time.
            Thread t = new Thread(r, "EConfig_Disk");
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
