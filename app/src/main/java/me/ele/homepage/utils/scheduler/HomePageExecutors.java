/*
 * Holds the home page's shared thread pools and looper handlers as static singletons, plus RxJava
 * Schedulers built on them. The pools are built when the class loads. The two background handler
 * threads start on the first getter call, through LazyHandlerThread. RxSchedulers wraps the pools
 * with ExecutorScheduler and wraps main-looper handlers with DelayedHandlerScheduler.
 * MainThread2's post helpers go through the one main LooperExecutor.
 */
package me.ele.homepage.utils.scheduler;

import me.ele.homepage.utils.scheduling.DelayedHandler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess"})
public class HomePageExecutors {

    //静态初始化ThreadPool
    private static final int defaultPriority = 10;
    // At least 1 even if the runtime reports 0. On an 8-core device the work pool gets core 8 and
    // max 16, and the scheduled pool gets 8 threads.
    private final static int cpuCount = Math.max(1, Runtime.getRuntime().availableProcessors());
    private final static int corePoolSize = cpuCount;
    private final static int maxPoolSize = corePoolSize * 2;

    // Tasks beyond the running threads wait in the unbounded queue. The discard policy drops any
    // task the pool rejects, such as after shutdown, without an exception.
    private final static ThreadPoolExecutor preloadExecutor = new ThreadPoolExecutor(
            2, 3, 5L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory2("HomePage-PreLoader", defaultPriority),
            new ThreadPoolExecutor.DiscardPolicy());

    private final static ThreadPoolExecutor workExecutor = new ThreadPoolExecutor(
            corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory2("HomePage-Work", defaultPriority),
            new ThreadPoolExecutor.DiscardPolicy());

    private final static ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(corePoolSize,
            new NamedThreadFactory2("HomePage-Scheduled-Work", Thread.NORM_PRIORITY),
            new ThreadPoolExecutor.DiscardPolicy());

    // The thread starts on the first getPreloadHandler or getWorkHandler call, not at class load.
    private final static LazyHandlerThread preloadHandler = new LazyHandlerThread("HomePage-PreloadHandler", defaultPriority);

    private final static LazyHandlerThread workHandler = new LazyHandlerThread("HomePage-WorkHandler", defaultPriority);

    private final static LooperExecutor mainHandler = new LooperExecutor(Looper.getMainLooper());


    public static ThreadPoolExecutor getPreloadExecutor() {
        return preloadExecutor;
    }

    public static ThreadPoolExecutor getWorkExecutor() {
        return workExecutor;
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }

    public static LooperExecutor getPreloadHandler() {
        return preloadHandler.getHandler();
    }

    public static LooperExecutor getWorkHandler() {
        return workHandler.getHandler();
    }

    public static LooperExecutor getMainHandler() {
        return mainHandler;
    }

    public static boolean isOnMainThread() {
        return MainThread2.isMainThread();
    }

    public static class RxSchedulers {
        private final static Scheduler mainThreadScheduler = new ExecutorScheduler(getPreloadExecutor(), true);

        private final static Scheduler workScheduler = new ExecutorScheduler(getWorkExecutor(), true);

        /**
         * LooperExecutor honours delays through sendMessageDelayed, so this scheduler runs delayed
         * work on the main thread.
         */
        private final static Scheduler preloadScheduler = new DelayedHandlerScheduler(getMainHandler());

        private final static Scheduler mainThreadImmediateScheduler = new DelayedHandlerScheduler(new ImmediateMainHandler());

        public static final class ImmediateMainHandler extends DelayedHandler {

            public ImmediateMainHandler() {
                super(Looper.getMainLooper());
            }

            // 忽略延迟，直接插到主线程消息队列最前面
            @Override
            public void enqueueMessage(@NonNull Message msg, long delayMillis) {
                // The delay is dropped, so work scheduled with 100 ms still runs on the next main
                // looper turn, ahead of messages already queued.
                sendMessageAtFrontOfQueue(msg);
            }
        }

        @Deprecated
        public static Scheduler getLegacyScheduler() {
            return getWorkScheduler();
        }

        @Deprecated
        public static Scheduler getLegacyComputationScheduler() {
            return getWorkScheduler();
        }

        public static Scheduler getMainThreadScheduler() {
            // Returns the DelayedHandlerScheduler over the main LooperExecutor, so work runs on
            // the main thread.
            return preloadScheduler;
        }

        public static Scheduler getMainThreadImmediateScheduler() {
            return mainThreadImmediateScheduler;
        }

        public static Scheduler getPreloadScheduler() {
            // Returns the ExecutorScheduler over preloadExecutor, so work runs on
            // HomePage-PreLoader threads.
            return mainThreadScheduler;
        }

        public static Scheduler getWorkScheduler() {
            return workScheduler;
        }
    }

    public static final class MainThread2 {

        public static boolean isMainThread() {
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        public static void post3(@NonNull Runnable r) {
            getMainHandler().post(r);
        }

        public static void postDelayed3(@NonNull Runnable r, long delayMillis) {
            // A non-positive delay still goes through post, so the runnable never runs inline
            // here.
            if (delayMillis <= 0) {
                getMainHandler().post(r);
            } else {
                getMainHandler().postDelayed(r, delayMillis);
            }
        }

        public static void runOrPost(@NonNull Runnable r) {
            // On the main thread the runnable finishes before this returns; on any other thread it
            // is queued.
            if (isOnMainThread()) {
                r.run();
                return;
            }
            getMainHandler().post(r);
        }

        public static void runOrPostDelayed(@NonNull Runnable r, long delayMillis) {
            // Unlike postDelayed3, a delay of 0 or less can run the runnable inline.
            if (delayMillis <= 0) {
                runOrPost(r);
                return;
            }
            getMainHandler().postDelayed(r, delayMillis);
        }

        public static void removeCallbacks2(@NonNull Runnable r) {
            // Removes only pending posts of this exact Runnable instance.
            getMainHandler().removeCallbacks(r);

        }
    }
}
