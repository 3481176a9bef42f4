/*
 * Runs background work on one low-priority HandlerThread named walle_monitor. Single tasks are
 * posted with a delay. Repeating tasks are wrapped in RepeatTask, which reposts itself after each
 * run; the wrapper is stored under the original task's hash code, so removeRepeatTask can cancel
 * its pending post given the original runnable.
 */
package com.tmall.android.dai.internal.compute;

import android.os.Handler;
import android.os.HandlerThread;

import com.tmall.android.dai.internal.util.LogUtil;

import java.util.HashMap;

public class MonitorThread {

    private static final String THREAD_NAME = "walle_monitor";

    /**
     * Keyed by the original task's hashCode, so two tasks with equal hash codes overwrite each
     * other's entry.
     */
    private HashMap<Integer, Runnable> repeatMap = new HashMap<>();
    private HandlerThread thread;
    private Handler handler;

    public MonitorThread() {
        thread = new HandlerThread(THREAD_NAME, Thread.MIN_PRIORITY);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void executeRepeatTask(final Runnable task, int repeat) {
        RepeatTask repeatTask = new RepeatTask(task, repeat);
        // The first run is posted with no delay; repeat is the wait in milliseconds between later
        // runs.
        repeatMap.put(task.hashCode(), repeatTask);
        executeTaskDelay(repeatTask, 0);
    }

    public void executeTaskDelay(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    public void removeDelayTask(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void removeRepeatTask(Runnable runnable) {
        LogUtil.logD("MonitorThread", "removeRepeatTask");
        // Only a pending post is removed; the map entry stays.
        handler.removeCallbacks(repeatMap.get(runnable.hashCode()));
    }

    public class RepeatTask implements Runnable {
        private final Runnable task;
        private final int repeat;

        public RepeatTask(Runnable task, int repeat) {
            this.task = task;
            this.repeat = repeat;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The task reposts itself even when it threw, so one failure does not stop the
            // repetition.
            executeTaskDelay(this, repeat);
        }
    }
}
