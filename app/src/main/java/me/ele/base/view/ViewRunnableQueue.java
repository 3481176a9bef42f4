/*
 * Runs queued runnables one at a time through a view's message queue, spacing consecutive tasks by
 * a post plus a 32 ms delay. The head stays in the list while it runs; advanceQueue removes it
 * afterwards and schedules drainRunnable for the next one, which keeps a single drain chain alive.
 */
package me.ele.base.view;

import android.os.Looper;
import android.view.View;

import java.util.LinkedList;

public class ViewRunnableQueue {
    private static final int POST_DELAY_MS = 32;
    private LinkedList<Runnable> queue = new LinkedList<>();
    private final Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            runNext();
        }
    };
    private final Runnable advanceQueue = new Runnable() {
        @Override
        public void run() {
            queue.poll();
            if (isQueueEmpty()) {
                return;
            }
            poster.postWithDelay(drainRunnable);
        }
    };
    private ViewPoster poster;

    public ViewRunnableQueue(View view) {
        poster = new ViewPoster(view);
    }

    public void enqueue(Runnable runnable) {
        boolean wasEmpty = !isQueueEmpty();
        queue.offer(runnable);
        // Draining is already in progress when the queue had items before
        if (wasEmpty) {
            return;
        }

        // Example: with an empty queue A runs at once and B enqueued next waits; advanceQueue
        // removes A, 32 ms later drainRunnable runs B, and the chain stops once B is removed.
        runNext();
    }

    private void runNext() {
        if (isQueueEmpty()) {
            return;
        }

        poster.runThenPost(queue.peek(), advanceQueue);
    }

    private boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public static class ViewPoster {
        private View view;

        public ViewPoster(View view) {
            this.view = view;
        }

        /**
         * On the main thread the task runs synchronously; from other threads both the task and the
         * follow-up post move onto the view's UI thread.
         */
        private void runThenPost(final Runnable before, final Runnable after) {
            if (isMainThread()) {
                before.run();
                view.post(after);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        before.run();
                        view.post(after);
                    }
                });
            }
        }

        private void postWithDelay(final Runnable runnable) {
            view.postDelayed(runnable, POST_DELAY_MS);
        }
    }

    /**
     * Compares the current thread with the main looper's thread.
     */
    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
