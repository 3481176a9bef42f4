/*
 * Holds the home page's shared threading: two thread pools, two handler-thread wrappers and a
 * main-looper handler, all built once as static fields and handed out by static getters. Pool
 * threads come from NamedThreadFactory2, so they are daemon threads named after their pool, and
 * they report uncaught errors through UncaughtExceptionMonitor. MainThread2 routes runnables to
 * the main handler, and Schedulers2 wraps the work pool and the handlers as RxJava schedulers.
 * Every method first offers its call to an installed IpChange; if that supports the method's id,
 * it handles the call and supplies the result instead.
 */
package me.ele.homepage.utils.scheduling;

import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HomePageThreads {
    private static transient IpChange $ipChange;
    private static final String threadName = "HomePageThread";
    private static final int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    /**
     * Clamped to at least 1 so the pools below never get a core size of zero; on 4 processors
     * corePoolSize is 4 and maxPoolSize is 8.
     */
    static private final int cpuCount = Math.max(1, Runtime.getRuntime().availableProcessors());

    static private final int corePoolSize = cpuCount;
    static private final int maxPoolSize = corePoolSize * 2;

    /**
     * Two core threads. The queue has no bound, so further tasks wait in it rather than being
     * rejected, and any task that is rejected, such as after shutdown, is dropped silently by
     * DiscardPolicy instead of throwing.
     */
    static private final ThreadPoolExecutor preloadExecutor = new ThreadPoolExecutor(2, 3, 5L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory2("HomePage-PreLoader", threadPriority), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Sized from cpuCount; idle threads above the core count end after 10 seconds, and rejected
     * tasks are likewise dropped without an exception.
     */
    static private final ThreadPoolExecutor workExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory2("HomePage-Work", threadPriority), new ThreadPoolExecutor.DiscardPolicy());

    static private final LazyHandlerThread preloadHandler = new LazyHandlerThread("HomePage-PreloadHandler", threadPriority);
    static private final LazyHandlerThread workHandler = new LazyHandlerThread("HomePage-WorkHandler", threadPriority);

    /**
     * Bound to the main looper, so whatever is posted through it runs on the UI thread;
     * MainThread2 and computeScheduler both send their work here.
     */
    static private final ExecutorHandler mainHandler = new ExecutorHandler(Looper.getMainLooper());

    static public ThreadPoolExecutor getPreloadExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46927")) {
            return (ThreadPoolExecutor) ipChange.ipc$dispatch("46927", new Object[]{});
        }

        return preloadExecutor;
    }

    static public ThreadPoolExecutor getWorkExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46946")) {
            return (ThreadPoolExecutor) ipChange.ipc$dispatch("46946", new Object[]{});
        }

        return workExecutor;
    }

    @NonNull
    static public ExecutorHandler getPreloadHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46942")) {
            return (ExecutorHandler) ipChange.ipc$dispatch("46942", new Object[]{});
        }

        return preloadHandler.getHandler();
    }

    static public ExecutorHandler getWorkHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46953")) {
            return (ExecutorHandler) ipChange.ipc$dispatch("46953", new Object[]{});
        }

        return workHandler.getHandler();
    }

    @NonNull
    static public ExecutorHandler getMainHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46916")) {
            return (ExecutorHandler) ipChange.ipc$dispatch("46916", new Object[]{});
        }

        return mainHandler;
    }

    /**
     * Delegates to MainThread2, so both checks always give the same answer.
     */
    static public boolean isMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46956")) {
            return (Boolean) ipChange.ipc$dispatch("46956", new Object[]{});
        }

        return MainThread2.isMainThread();
    }

    static public final class MainThread2 {
        private static transient IpChange $ipChange;

        static public boolean isMainThread() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46980")) {
                return (Boolean) ipChange.ipc$dispatch("46980", new Object[]{});
            }

            // Compares thread identity with the main looper's thread, so it is true for any code
            // on the UI thread, whether called directly or from a posted runnable.
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        /**
         * Always queues, even when already on the main thread, so the runnable never runs before
         * this method returns.
         */
        static public void post2(@NonNull Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46991")) {
                ipChange.ipc$dispatch("46991", new Object[]{runnable});
                return;
            }

            //noinspection ConstantConditions
            HomePageThreads.getMainHandler().post(runnable);
        }

        static public void postDelayed3(@NonNull Runnable runnable, long delayMillis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47001")) {
                ipChange.ipc$dispatch("47001", new Object[]{runnable, delayMillis});
                return;
            }

            // A zero or negative delay, say -5, takes the plain post path instead of postDelayed.
            if (delayMillis <= 0) {
                //noinspection ConstantConditions
                HomePageThreads.getMainHandler().post(runnable);
            } else {
                //noinspection ConstantConditions
                HomePageThreads.getMainHandler().postDelayed(runnable, delayMillis);
            }
        }

        static public void runOrPost(@NonNull Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47026")) {
                ipChange.ipc$dispatch("47026", new Object[]{runnable});
                return;
            }

            //noinspection ConstantConditions
            if (HomePageThreads.isMainThread()) {
                // Runs inline before runOrPost returns, so a later cancel() cannot stop it.
                runnable.run();
            } else {
                //noinspection ConstantConditions
                HomePageThreads.getMainHandler().post(runnable);
            }
        }

        static public void runOrPostDelayed(@NonNull Runnable runnable, long delayMillis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47033")) {
                ipChange.ipc$dispatch("47033", new Object[]{runnable, delayMillis});
                return;
            }

            // Only a zero or negative delay may run inline; a positive delay such as 100 is always
            // posted, even from the main thread.
            if (delayMillis <= 0) {
                //noinspection ConstantConditions
                runOrPost(runnable);
            } else {
                //noinspection ConstantConditions
                HomePageThreads.getMainHandler().postDelayed(runnable, delayMillis);
            }
        }

        /**
         * Removes posts of this runnable still pending on the main handler; a run already started,
         * or one done inline through runOrPost, is not affected.
         */
        static public void cancel(@NonNull Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47014")) {
                ipChange.ipc$dispatch("47014", new Object[]{runnable});
                return;
            }

            //noinspection ConstantConditions
            HomePageThreads.getMainHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Its fields are built on first use of this nested class and call the outer getters, so they
     * need HomePageThreads' static pools and handlers first; Java class initialization runs the
     * outer class's static setup when those getters are called.
     */
    static public class Schedulers2 {
        private static transient IpChange $ipChange;

        /**
         * Runs RxJava work on workExecutor; the true flag makes workers interruptible, so
         * disposing a running task can interrupt its thread.
         */
        static private final Scheduler ioScheduler = new ExecutorScheduler(getWorkExecutor(), /*interruptibleWorker*/ true);

        /**
         * Built on mainHandler, the main-looper handler, not on a background pool.
         */
        static private final Scheduler computeScheduler = new DelayedHandlerScheduler(getMainHandler());

        /**
         * Uses MainThreadHandler, whose enqueueMessage puts each message at the front of the main
         * queue.
         */
        static private final Scheduler mainScheduler = new DelayedHandlerScheduler(new MainThreadHandler());

        @NonNull
        public static Scheduler getIoScheduler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46903")) {
                return (Scheduler) ipChange.ipc$dispatch("46903", new Object[]{});
            }

            return ioScheduler;
        }

        @NonNull
        public static Scheduler getComputeScheduler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46890")) {
                return (Scheduler) ipChange.ipc$dispatch("46890", new Object[]{});
            }

            return computeScheduler;
        }

        @NonNull
        public static Scheduler getMainScheduler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46898")) {
                return (Scheduler) ipChange.ipc$dispatch("46898", new Object[]{});
            }

            return mainScheduler;
        }

        /**
         * Main-thread handler that puts every message at the front of the queue, ignoring the delay.
         */
        static public final class MainThreadHandler extends DelayedHandler {
            private static transient IpChange $ipChange;

            public MainThreadHandler() {
                super(Looper.getMainLooper());
            }

            @Override
            public void enqueueMessage(@NonNull Message msg, long delayMillis) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47052")) {
                    ipChange.ipc$dispatch("47052", new Object[]{this, msg, delayMillis});
                    return;
                }

                // The delay is dropped and each new message goes ahead of those pending, so two
                // messages sent back to back run in reverse order.
                sendMessageAtFrontOfQueue(msg);
            }
        }
    }
}
