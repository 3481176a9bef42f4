/*
 * RxJava Scheduler over a plain Handler that pushes every task to the head of the handler's queue.
 * Each task first passes through RxJavaPlugins.onSchedule, then is wrapped in a
 * HandlerScheduledTask that runs the work and can remove its own message. Workers tag messages
 * with themselves so dispose can clear all their pending tasks in one call. They also re-check the
 * disposed flag after sending, to cover a dispose that runs at the same time. Its structure
 * matches DelayedHandlerScheduler, but sending is fixed to the front of the queue instead of being
 * left to the handler.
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

/**
 * A RxJava {@link Scheduler} implementation based on Android's {@link Handler}.
 * Tasks are posted to the front of the handler's queue; the requested delay is not applied.
 */
public class HandlerScheduler extends Scheduler {
    private static transient IpChange $ipChange;
    /**
     * Any Handler works here, because no enqueueMessage hook is needed.
     */
    private final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    @NonNull
    public Scheduler.Worker createWorker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47305")) {
            return (Scheduler.Worker) ipChange.ipc$dispatch("47305", new Object[]{this});
        }

        // Returns a new worker on each call; each worker tracks its own disposed state and serves
        // as its own token.
        return new HandlerWorker(handler);
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47315")) {
            return (Disposable) ipChange.ipc$dispatch("47315", new Object[]{this, run, delay, unit});
        }

        // Lets any registered RxJava onSchedule hook wrap or replace the task before it is queued.
        run = RxJavaPlugins.onSchedule(run);

        HandlerScheduledTask task = new HandlerScheduledTask(handler, run);
        //noinspection ConstantConditions
        Message message = Message.obtain(handler, task);
        // delay and unit are never read. If tasks A and then B are sent before the looper takes
        // either of them, B runs first.
        handler.sendMessageAtFrontOfQueue(message);

        return task;
    }

    public static final class HandlerWorker extends Scheduler.Worker {
        private static transient IpChange $ipChange;
        private final Handler handler;

        private volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47239")) {
                return (Disposable) ipChange.ipc$dispatch("47239", new Object[]{this, run, delay, unit});
            }

            // A worker disposed earlier queues nothing and returns a Disposable that is already
            // disposed.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);

            HandlerScheduledTask task = new HandlerScheduledTask(handler, run);
            //noinspection ConstantConditions
            Message message = Message.obtain(handler, task);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.
            handler.sendMessageAtFrontOfQueue(message);

            // This check closes the window in which dispose ran after the first check but before
            // the send, when its token removal could not yet see this message.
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
            if (AndroidInstantRuntime.support(ipChange, "47216")) {
                ipChange.ipc$dispatch("47216", new Object[]{this});
                return;
            }

            // The flag is set first, so a schedule call that has already sent its message sees the
            // flag on its second check and removes that message.
            disposed = true;
            // Removes all still-queued messages tagged with this worker. A task that is already
            // running finishes.
            handler.removeCallbacksAndMessages(/* token */ this);
        }

        @Override
        public boolean isDisposed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47224")) {
                return (Boolean) ipChange.ipc$dispatch("47224", new Object[]{this});
            }

            return disposed;
        }
    }

    public static final class HandlerScheduledTask implements Disposable, Runnable {
        private static transient IpChange $ipChange;
        private final Handler handler;
        private final Runnable runnable;

        private volatile boolean disposed;

        public HandlerScheduledTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47284")) {
                ipChange.ipc$dispatch("47284", new Object[]{this});
                return;
            }

            // Exceptions are handed to RxJavaPlugins.onError instead of propagating out of the
            // handler's dispatch.
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47271")) {
                ipChange.ipc$dispatch("47271", new Object[]{this});
                return;
            }

            //noinspection ConstantConditions
            handler.removeCallbacks(this);
            // Only a still-queued message is removed. run does not check this flag, so a task that
            // has already started runs to completion.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47277")) {
                return (Boolean) ipChange.ipc$dispatch("47277", new Object[]{this});
            }

            return disposed;
        }
    }
}
