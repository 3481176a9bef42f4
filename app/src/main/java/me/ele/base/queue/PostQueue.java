/*
 * Runs queued tasks one at a time on the main thread, pacing them through a View's message queue.
 * A task stays at the head while it runs, and a posted completion step removes it and schedules
 * the next head 32 ms later. For example, enqueuing A then B runs A, polls it, then runs B after
 * the delay.
 */
package me.ele.base.queue;

import android.os.Looper;
import android.view.View;

import java.util.LinkedList;

public class PostQueue {

    private static final int POST_DELAY = 32;

    private LinkedList<Runnable> queue = new LinkedList<>();

    private ViewPoster poster;

    public PostQueue(View view) {
        this.poster = new ViewPoster(view);
    }

    /**
     * Enqueue a task, the head of queue will be run immediately,started from main looper
     */
    public void enqueue(Runnable task) {
        // Checked before offering: a non-empty queue means a head is already running or waiting,
        // and that task's completion step will reach this one.
        boolean busy = !isQueueEmpty();

        queue.offer(task);

        if (busy) {
            return;
        }

        runHead();
    }

    private void runHead() {
        if (isQueueEmpty()) {
            return;
        }
        // the think want to process is that the method run in main thread

        poster.runAndPost(queue.peek(), completionTask);

    }

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            runHead();
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            // runHead only peeks, so the finished task must be removed here or it would run again.
            queue.poll();
            if (isQueueEmpty()) {
                return;
            }
            poster.postDelayed(nextTask);
        }
    };

    private boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static class ViewPoster {
        private View view;

        public ViewPoster(View view) {
            this.view = view;
        }

        /**
         * It's a subStep with the first step is the event queue step
         */
        private void runAndPost(final Runnable task, final Runnable after) {
            // Off the main thread the task is posted to the view instead of running directly;
            // either way, `after` is posted only once the task has run.
            if (isMainThread()) {
                task.run();

                view.post(after);
            }
            else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        task.run();

                        view.post(after);

                    }
                });
            }
        }

        private void postDelayed(final Runnable late) {
            view.postDelayed(late, POST_DELAY);
        }
    }
}
