/*
 * Runs submitted Runnables one at a time, in the order given, on one background thread shared
 * through a single static instance. execute queues a task and starts a worker only when none is
 * running; the worker drains the queue, then clears workThread.
 */
package com.alipay.security.mobile.module.commonutils;

import java.util.LinkedList;

public class SingleThreadPool {
    private static SingleThreadPool instance = new SingleThreadPool();
    LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    Thread workThread = null;

    public static SingleThreadPool getInstance() {
        return instance;
    }

    public synchronized void execute(final Runnable runnable) {
        mTaskQueue.add(runnable);
        // If a worker is already running, it picks up the newly queued task in its loop.
        if (workThread == null) {
            workThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                        while (!mTaskQueue.isEmpty()) {
                            Runnable task = mTaskQueue.pollFirst();
                            if (task != null) {
                                task.run();
                            }
                        }
                    } catch (Exception e) {
                        // ignore ..
                    } finally {
                        // Clearing lets the next execute start a new worker; any tasks left queued
                        // after a task throws wait until then.
                        workThread = null;
                    }

                }
            });
            workThread.start();
        }
    }
}
