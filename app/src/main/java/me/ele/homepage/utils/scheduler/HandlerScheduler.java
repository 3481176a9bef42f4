/*
 * Adapts an Android Handler to RxJava's Scheduler, but every task, whether scheduled directly or
 * through a worker, is sent to the front of the handler's queue, and any requested delay is
 * ignored. Each Runnable first passes through RxJavaPlugins.onSchedule, so any installed
 * scheduling hook wraps it, and then rides in a HandlerTask as a Message callback. Workers tag
 * their messages with themselves, so disposing a worker removes all of its pending tasks.
 * Disposing a task removes only its own message.
 */
package me.ele.homepage.utils.scheduler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public class HandlerScheduler extends Scheduler {

    private final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        run = RxJavaPlugins.onSchedule(run);
        HandlerTask task = new HandlerTask(handler, run);
        Message message = Message.obtain(handler, task);
        // The delay is ignored; the message goes to the front of the queue.
        handler.sendMessageAtFrontOfQueue(message);
        return task;
    }

    public static final class HandlerWorker extends Worker {
        private final Handler handler;
        private volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // A disposed worker schedules nothing and returns an already-disposed handle.
            if (disposed) return Disposables.disposed();
            run = RxJavaPlugins.onSchedule(run);

            HandlerTask task = new HandlerTask(handler, run);
            Message message = Message.obtain(handler, task);
            message.obj = this;// Used as token for batch disposal of this worker's runnables.
            // The delay is ignored; the message goes to the front of the queue.
            handler.sendMessageAtFrontOfQueue(message);

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                // Without this removal the task could still run after the worker has reported
                // itself disposed.
                handler.removeCallbacks(task);
                return Disposables.disposed();
            }
            return task;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every pending message whose obj is this worker, which covers all the tasks
            // it scheduled.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class HandlerTask implements Disposable, Runnable {
        private final Handler handler;
        private final Runnable runnable;
        private volatile boolean disposed;

        public HandlerTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                // Exceptions from the task go to RxJavaPlugins.onError instead of escaping into
                // the looper.
                runnable.run();
            } catch (Throwable e) {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            // Removes this task's message only if it is still pending; a task that already ran is
            // unaffected.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
