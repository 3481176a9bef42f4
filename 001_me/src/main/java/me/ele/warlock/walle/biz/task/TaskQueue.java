/*
 * Runs submitted tasks one at a time, in the order they were added, on a single consumer loop. The
 * singleton's constructor starts that loop through WalleExecutor, and callers hand work to it with
 * add.
 */
package me.ele.warlock.walle.biz.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.ele.android.lwalle.WalleExecutor;
import me.ele.base.EleLogger;

public class TaskQueue {
    private final static String tag = "TaskQueue";

    private static TaskQueue instance;

    public static TaskQueue get() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }

        return instance;
    }

    private final BlockingQueue<Task> tasks = new LinkedBlockingQueue<>();

    private TaskQueue() {
        // single consumer that runs queued tasks one after another, forever
        WalleExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // take blocks while the queue is empty. A Throwable from a task is logged
                        // and the loop goes on, so later tasks still run.
                        tasks.take().run();
                    } catch (Throwable t) {
                        EleLogger.error("ELMWalle", tag, t, "task error");
                    }
                }
            }
        });
    }

    public void add(Task task) {
        // LinkedBlockingQueue.add throws a NullPointerException for a null task.
        tasks.add(task);
    }
}
