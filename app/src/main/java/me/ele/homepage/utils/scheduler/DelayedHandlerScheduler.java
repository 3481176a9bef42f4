/*
 * Adapts a DelayedHandler to RxJava's Scheduler, turning each scheduled Runnable into a Message
 * whose callback is a DelayedTask and whose timing is left to the handler's enqueueMessage.
 * One-off work goes through scheduleDirect. Worker messages carry their worker as a token, so
 * disposing a worker pulls all of its pending tasks at once. The DelayedTask returned to the
 * caller removes its own single message.
 */
package me.ele.homepage.utils.scheduler;

import me.ele.homepage.utils.scheduling.DelayedHandler;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * 延迟调度Schedule，具体的延迟方式由 DelayedHandler 决定
 */
public class DelayedHandlerScheduler extends Scheduler {

    private final DelayedHandler handler;

    public DelayedHandlerScheduler(@NonNull DelayedHandler handler) {
        this.handler = handler;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new DelayedWorker(handler);
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        // No Worker is created on this path. toMillis truncates, so a 500-microsecond delay is
        // enqueued as 0 ms.
        DelayedTask task = new DelayedTask(handler, run);
        Message message = Message.obtain(handler, task);
        handler.enqueueMessage(message, unit.toMillis(delay));
        return task;
    }

    public static final class DelayedWorker extends Worker {
        private final DelayedHandler handler;
        private volatile boolean disposed;

        public DelayedWorker(@NonNull DelayedHandler handler) {
            this.handler = handler;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // After dispose, nothing is enqueued and the caller gets an already disposed
            // Disposable.
            if (disposed) return Disposables.disposed();

            DelayedTask task = new DelayedTask(handler, run);
            Message message = Message.obtain(handler, task);
            message.obj = this;// Used as token for batch disposal of this worker's runnables.
            handler.enqueueMessage(message, unit.toMillis(delay));
            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(task);
                return Disposables.disposed();
            }
            return task;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every still-pending message whose obj is this worker, which covers each task
            // it enqueued; a task already running is not stopped.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Serves both as the Message callback and as the Disposable handed to callers; being the
     * callback makes it the key that removeCallbacks matches.
     */
    public static final class DelayedTask implements Disposable, Runnable {
        private final Handler handler;
        private final Runnable runnable;
        private volatile boolean disposed;

        public DelayedTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A Throwable from the wrapped work goes to RxJavaPlugins.onError instead of escaping
            // into the handler's looper thread.
            try {
                runnable.run();
            } catch (Throwable e) {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            // Drops only pending messages whose callback is this task; if it has already run, this
            // just sets the flag.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
