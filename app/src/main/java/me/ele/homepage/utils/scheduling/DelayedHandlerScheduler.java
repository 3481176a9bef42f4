/*
 * RxJava Scheduler that runs tasks on a DelayedHandler's looper and leaves timing to the handler's
 * enqueueMessage. Each task is wrapped in a DelayedHandlerTask, which is both the Message callback
 * that runs the work and the Disposable that removes it from the queue. Workers tag their messages
 * with themselves, so a single dispose call removes all of a worker's pending tasks. Workers also
 * re-check the disposed flag after enqueuing, to cover a dispose that runs at the same time.
 */
package me.ele.homepage.utils.scheduling;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public class DelayedHandlerScheduler extends Scheduler {
    private static transient IpChange $ipChange;

    /**
     * Every worker this scheduler creates shares this handler, so all tasks run on the same looper
     * thread in queue order.
     */
    private final DelayedHandler handler;

    public DelayedHandlerScheduler(DelayedHandler handler) {
        this.handler = handler;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47248")) {
            return (Worker) ipChange.ipc$dispatch("47248", new Object[]{this});
        }

        // Each worker is independent: disposing one removes only the messages tagged with that
        // worker.
        return new DelayedHandlerWorker(handler);
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47258")) {
            return (Disposable) ipChange.ipc$dispatch("47258", new Object[]{this, run, delay, unit});
        }

        // Messages sent here carry no worker token, so they can only be removed one at a time
        // through the returned task.
        DelayedHandlerTask scheduledTask = new DelayedHandlerTask(handler, run);
        // Message.obtain with a Runnable sets it as the message callback, so the handler runs the
        // task directly rather than through handleMessage.
        Message message = Message.obtain(handler, scheduledTask);
        // toMillis truncates: for example, 1500 microseconds becomes 1 ms and 900 microseconds
        // becomes 0.
        handler.enqueueMessage(message, unit.toMillis(delay));
        return scheduledTask;
    }

    static public final class DelayedHandlerWorker extends Worker {
        private static transient IpChange $ipChange;
        private final DelayedHandler handler;
        private volatile boolean disposed;

        public DelayedHandlerWorker(@NonNull DelayedHandler handler) {
            this.handler = handler;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47295")) {
                return (Disposable) ipChange.ipc$dispatch("47295", new Object[]{this, run, delay, unit});
            }

            // A worker that is already disposed queues nothing and returns a Disposable that
            // reports itself as disposed.
            if (disposed) {
                return Disposables.disposed();
            }

            DelayedHandlerTask task = new DelayedHandlerTask(handler, run);
            Message message = Message.obtain(handler, task);
            message.obj = this; // token for batch disposal of this worker's messages
            handler.enqueueMessage(message, unit.toMillis(delay));

            // Checked again after enqueuing: if dispose ran between the first check and
            // enqueueMessage, its token removal may have missed this message, so the task is
            // removed here.
            if (disposed) {
                //noinspection ConstantConditions
                handler.removeCallbacks(task);
                return Disposables.disposed();
            }
            return task;
        }

        @Override
        public void dispose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47274")) {
                ipChange.ipc$dispatch("47274", new Object[]{this});
                return;
            }

            // The flag is set before removal, so a schedule call racing with dispose sees it at
            // its second check and removes its own message.
            disposed = true;
            // Removes every still-queued message whose obj is this worker. Tasks already running
            // are not stopped.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47285")) {
                return (Boolean) ipChange.ipc$dispatch("47285", new Object[]{this});
            }

            return disposed;
        }
    }

    public static final class DelayedHandlerTask implements Disposable, Runnable {
        private static transient IpChange $ipChange;
        private final Handler handler;
        private final Runnable runnable;

        private volatile boolean disposed;

        public DelayedHandlerTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46886")) {
                ipChange.ipc$dispatch("46886", new Object[]{this});
                return;
            }

            // Exceptions from the work go to RxJavaPlugins.onError instead of propagating out of
            // the handler's dispatch.
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46874")) {
                ipChange.ipc$dispatch("46874", new Object[]{this});
                return;
            }

            //noinspection ConstantConditions
            handler.removeCallbacks(this);
            // removeCallbacks drops the task only while it is still queued. run does not read this
            // flag, so a task that has already started runs to completion.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46880")) {
                return (Boolean) ipChange.ipc$dispatch("46880", new Object[]{this});
            }

            return disposed;
        }
    }
}
