/*
 * Runs queued Runnables one at a time on the main thread, handing each dispatch to a separate
 * main-looper message instead of draining the queue in one pass. Callers enqueue tasks, then call
 * start. Each dispatch takes the head of the queue, runs it, and posts the next dispatch either at
 * once or after DELAY_MS. Render tasks from LinearLayoutCellManager are timed and reported to an
 * optional static Callback2 as TaskStats. When a dispatch finds nothing left, observers are
 * notified with the argument "all".
 */
package me.ele.android.agent.core.cell;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

public class DistributedTasks extends Observable {
    private static final int MAX_CONCURRENT = 3;
    private static final int DELAY_MS = 32;
    private static Callback2 listener;
    /**
     * Counts render tasks started by this instance; nothing here decrements it, so it also serves
     * as the TaskStats index.
     */
    private final AtomicInteger runningCount = new AtomicInteger(0);
    private Handler handler;
    /**
     * One shared Runnable is posted for every dispatch, and each run of it performs exactly one
     * runNext step.
     */
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            runNext();
        }
    };
    private LinkedList<Runnable> queue;

    public DistributedTasks() {
        queue = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void enqueue(Runnable task) {
        queue.add(task);
    }

    /**
     * Drops pending dispatches and queued tasks without notifying observers, so no "all" event
     * follows a cancel.
     */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    /**
     * Runs the first dispatch synchronously on the caller's thread; later dispatches run on the
     * main looper.
     */
    public void start() {
        runNext();
    }

    private void runNext() {
        Runnable task = queue.pollFirst();
        if (task != null) {
            if (task instanceof LinearLayoutCellManager.RenderTask) {
                LinearLayoutCellManager.RenderTask renderTask = (LinearLayoutCellManager.RenderTask) task;
                // With five queued render tasks, tasks 1 to 3 get counts 1 to 3 and each posts the
                // next dispatch with no delay. Tasks 4 and 5 get counts 4 and 5, run as deferred,
                // and wait DELAY_MS before the next dispatch.
                if (runningCount.incrementAndGet() <= MAX_CONCURRENT) {
                    execute(renderTask, false);
                    if (queue.size() > 0) {
                        handler.post(dispatchRunnable);
                    } else {
                        notifyAllDone();
                    }
                } else {
                    // A deferred task still runs now; only the following dispatch is delayed.
                    execute(renderTask, true);
                    scheduleNext();
                }
            } else {
                // Tasks that are not render tasks are neither counted nor reported, and they are
                // always followed by the delayed dispatch.
                task.run();
                scheduleNext();
            }
        } else {
            notifyAllDone();
        }
    }

    private void execute(@NonNull LinearLayoutCellManager.RenderTask task, boolean delay) {
        if (listener != null) {
            long start = System.currentTimeMillis();

            task.run();

            long cost = System.currentTimeMillis() - start;

            // The static listener is read again after the task runs, because it may have been
            // cleared in the meantime.
            Callback2 listener = DistributedTasks.listener;
            if (listener != null) {
                listener.onFinished(new TaskStats(runningCount.get(), task.cell, cost, delay));
            }
        } else {
            task.run();
        }
    }

    private void notifyAllDone() {
        setChanged();
        notifyObservers("all");
    }

    private void scheduleNext() {
        if (queue.size() > 0) {
            handler.postDelayed(dispatchRunnable, DELAY_MS);
        } else {
            notifyAllDone();
        }
    }

    public static void setListener(@Nullable Callback2 listener) {
        DistributedTasks.listener = listener;
    }

    public interface Callback2 {
        void onFinished(@NonNull TaskStats stats);
    }

    public static final class TaskStats {
        public final int index;
        public final Section holder;
        public final long costMillis;
        public final boolean deferred;

        public TaskStats(int index, @Nullable Section holder, long costMillis, boolean deferred) {
            this.index = index;
            this.holder = holder;
            this.costMillis = costMillis;
            this.deferred = deferred;
        }
    }
}
