/*
 * Runs background work on one lazily created, shared thread pool whose threads are named with a
 * counter and lowered to a set priority. getExecutor builds the pool once through newThreadPool
 * and DefaultThreadFactory; submit2 hands tasks to it and returns null instead of throwing.
 */
package com.brinoro.implement.thread;

import android.os.Build;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil2 {
    /**
     * Volatile so the double-checked locking in getExecutor never sees a half-built executor from
     * another thread.
     */
    private static volatile ThreadPoolExecutor executor;
    private static int threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized(ThreadPoolUtil2.class) {
                if (executor == null) {
                    // With 2 core threads and a 128-slot queue, threads 3 and 4 start only once
                    // 128 tasks are waiting; beyond that, submissions are rejected.
                    executor = newThreadPool(2, 4, 30, 128, new DefaultThreadFactory(threadPriority));

                    //9及以上的手机执行这个，9代表的就是gingerbread
                    if (Build.VERSION.SDK_INT > 8) {
                        // Lets even the two core threads end after 30 idle seconds, so an idle
                        // pool holds no threads.
                        executor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        }
        return executor;
    }

    /**
     * 发生异常时，作为静默处理
     */
    //执行异步 任务
    public static Future<?> submit2(Runnable runnable) {
        Future<?> future = null;

        try {
            // Rejections and other errors are swallowed here, so callers must handle a null
            // Future.
            future=getExecutor().submit(runnable);
        }catch (Throwable e){

        }
        return  future;
    }

    public static ThreadPoolExecutor newThreadPool(int coreCount,int thredPoolsize,int seconds,int queueCapacity,ThreadFactory threadFactory) {

        LinkedBlockingQueue<Runnable> linkedBlockingQueue;
        // Zero or negative capacity gives an unbounded queue, so the pool never grows past
        // coreCount.
        if (queueCapacity>0){
            //设置有界
            linkedBlockingQueue=new LinkedBlockingQueue<>(queueCapacity);
        }else {
            //设置无界
            linkedBlockingQueue=new LinkedBlockingQueue<>();
        }

        int corePoolSize = coreCount;
        // 最大线程数
        int maximumPoolSize = thredPoolsize;
        // 无界的LinkedBlockingQueue中，当运行的线程数量达到了corePoolSize之后，
        // 假如还有新的任务要求加入，就会进入到这个缓冲队列排队等待，而容易使OOM的情况发生。

        // 线程数大于corePoolSize时空闲线程的存活时间（秒），如果此时间内没有任务，则终止线程。
        int KeepAliveTime=seconds;
        ThreadPoolExecutor threadPool =new ThreadPoolExecutor(corePoolSize,maximumPoolSize,KeepAliveTime, TimeUnit.SECONDS,linkedBlockingQueue,threadFactory);

        return  threadPool;
    }


    public static class DefaultThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger();// 线程总数

        private int priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

        public DefaultThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {

            // Starts at 0, so threads are named "aus work thread:0", ":1", and so on.
            int value = threadCounter.getAndIncrement();
            return new Thread(runnable, "aus work thread:" + value) {
                @Override
                public void run() {
                    // Set inside run because setThreadPriority applies to the calling thread,
                    // which must be the new one.
                    android.os.Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }
}
