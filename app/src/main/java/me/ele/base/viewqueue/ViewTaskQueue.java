/*
 * Runs queued tasks one at a time through the given view, spacing them by a short delay. Only
 * enqueue into an empty queue starts dispatch. The head task stays queued while it runs, and a
 * completion callback posted after it removes that task and schedules the next one.
 */
package me.ele.base.viewqueue;

import android.os.Looper;
import android.view.View;

import java.util.LinkedList;

public class ViewTaskQueue {

    /**
     * 任务之间的延时（毫秒）
     */
    private static final int POST_DELAY_MS = 32;

    public static class ViewPoster {

        private View view;

        public ViewPoster(View view) {
            this.view = view;
        }

        /**
         * 如果是主线程，那么直接执行任务；
         * 如果是其他线程，那么在主线程执行任务。
         * 然后在主线程抛出任务完成消息。
         */
        private void runOnMainThenPost(final Runnable task, final Runnable done) {
            // On the main thread the task runs at once, otherwise it is posted to the view first;
            // either way done is posted afterwards, so it runs in a later message.
            if (isOnMainThread()) {
                task.run();
                view.post(done);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                        view.post(done);
                    }
                });
            }
        }

        /**
         * 延时投递任务
         */
        private void postWithDelay(Runnable task) {
            view.postDelayed(task, POST_DELAY_MS);
        }
    }

    private LinkedList<Runnable> queue = new LinkedList<>();

    private ViewPoster poster;

    public ViewTaskQueue(View view) {
        poster = new ViewPoster(view);
    }

    public void enqueue(Runnable task) {
        // Checked before offering: a non-empty queue means a dispatch chain is already running and
        // will reach this task.
        boolean isOldNotEmpty = !isQueueEmpty();
        queue.offer(task);
        if (isOldNotEmpty) {
            return;
        }
        dispatchNext();
    }

    private void dispatchNext() {
        if (isQueueEmpty()) {
            return;
        }
        // Peek rather than poll keeps the running task at the head, so enqueue treats the queue as
        // busy.
        poster.runOnMainThenPost(queue.peek(), taskDoneRunnable);
    }

    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchNext();
        }
    };

    /**
     * 任务完成后的回调
     */
    private final Runnable taskDoneRunnable = new Runnable() {
        @Override
        public void run() {
            // 第一个任务完成了
            queue.poll();
            // Ending here stops the chain; the next enqueue restarts it.
            if (isQueueEmpty()) {
                // 队列空了
                return;
            }
            // 延时后继续处理剩下的任务
            poster.postWithDelay(dispatchRunnable);
        }
    };

    private boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    private static boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
