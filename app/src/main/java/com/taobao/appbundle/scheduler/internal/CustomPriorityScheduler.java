package com.taobao.appbundle.scheduler.internal;

import com.taobao.appbundle.scheduler.Priority;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared PriorityBlockingQueue fed by the workers of every priority, and worker threads that
 * take the most urgent task from it and run it.
 */
public final class CustomPriorityScheduler {

    private final PriorityBlockingQueue<InternalRunnable> queue = new PriorityBlockingQueue<>();
    private final AtomicInteger workerCount = new AtomicInteger();

    private CustomPriorityScheduler(int threadCount) {
        for (int i = 0; i < threadCount; i++) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            queue.take().run();
                        } catch (InterruptedException e) {
                            return;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "FeatureInstallScheduler-" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** One worker thread, so queued tasks run strictly by priority. */
    public static CustomPriorityScheduler create() {
        return new CustomPriorityScheduler(1);
    }

    /** A Scheduler whose workers queue their tasks with the given priority. */
    public Scheduler get(final Priority priority) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                return new PrioritySchedulerWorker(queue, priority, workerCount.getAndIncrement());
            }
        };
    }
}
