/*
 * Holds one process-wide set of RxJava schedulers, each built once during class initialization on
 * its own named thread factory or executor. Most public accessors hand them out through
 * RxJavaPlugins hooks, so an installed hook can replace them, while the min-prefixed, trampoline
 * and main-thread schedulers are returned directly. Single-thread schedulers for page work are
 * either built fresh on each call or recycled through a pool by pairing acquireSingleScheduler
 * with releaseScheduler. A thread-local priority value is also kept for callers to set and read.
 */
package me.ele.android.lmagex.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.log.LogUtil2;

public class LMagexSchedulers {
    private static final String TAG = "LMagexSchedulers";

    static final String WORK_NAME = "LMagex-Work";
    static final String RESOURCE_NAME = "LMagex-RESOURCE";
    static final String MIN_RESOURCE_NAME = "LMagex-MIN_RESOURCE";
    static final String DOWNLOAD_NAME = "LMagex-DOWNLOAD";
    static final String PRE_RENDER_NAME = "LMagex-PRE_RENDER";
    static final String MIN_PRE_RENDER_NAME = "LMagex-MIN_PRE_RENDER";
    static final String ASYNC_DOWNLOAD_NAME = "LMagex-ASYNC_DOWNLOAD";
    static final String SINGLE_TASK_NAME = "LMagex-SINGLE-TASK";
    static final String LOG_TASK_NAME = "LMagex-LOG-TASK";
    static final String BLOCK_WATCHER_NAME = "LMagex-BLOCK-WATCHER";

    /**
     * Has no initial value; each thread sees only what it set itself, and nothing in this class
     * applies it to a thread.
     */
    static final ThreadLocal<Integer> threadPriority = new ThreadLocal<>();
    /**
     * IoScheduler reuses idle workers and starts a new thread when none is free, so its thread
     * count has no fixed cap; priority 10 is Thread.MAX_PRIORITY.
     */
    @NonNull
    static final Scheduler workScheduler = new IoScheduler(new RxThreadFactory(WORK_NAME, 10));
    /**
     * Without a priority argument, RxThreadFactory creates threads at normal priority.
     */
    @NonNull
    static final Scheduler resourceScheduler = new IoScheduler(new RxThreadFactory(RESOURCE_NAME));
    /**
     * Four fixed threads at normal priority (5); extra tasks wait in an unbounded queue instead of
     * being rejected.
     */
    @NonNull
    static final Scheduler minResourceScheduler = Schedulers.from(
            newThreadPool(4, MIN_RESOURCE_NAME, 5));
    @NonNull
    static final Scheduler downloadScheduler = new IoScheduler(new RxThreadFactory(DOWNLOAD_NAME));

    private static final int preRenderCoreSize = 4;
    static {
        LogUtil2.error(TAG, "preRenderCoreSize = " + preRenderCoreSize);
    }

    /**
     * Both pre-render pools have four max-priority threads, but they are separate executors, so a
     * backlog in one does not delay the other.
     */
    @NonNull
    static final Scheduler preRenderScheduler = Schedulers.from(
            newThreadPool(preRenderCoreSize, PRE_RENDER_NAME, 10));
    @NonNull
    static final Scheduler minPreRenderScheduler = Schedulers.from(
            newThreadPool(preRenderCoreSize, MIN_PRE_RENDER_NAME, 10));
    @NonNull
    static final Scheduler trampolineScheduler = TrampolineScheduler.instance();
    /**
     * Each task is handed to MainThreads.runOnMain; the wrapping Runnable only forwards the call
     * to it.
     */
    @NonNull
    static final Scheduler uiExecutorScheduler = Schedulers.from(new Executor() {
        @Override
        public void execute(final Runnable runnable) {
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    });
    @NonNull
    static final Scheduler backgroundExecutorScheduler = Schedulers.from(new Executor() {
        @Override
        public void execute(final Runnable runnable) {
            MainThreads.runAtFront(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    });
    /**
     * SingleScheduler runs all of its work on one thread, in submission order.
     */
    @NonNull
    static final Scheduler asyncDownloadScheduler = new SingleScheduler(new RxThreadFactory(ASYNC_DOWNLOAD_NAME));
    @NonNull
    static final Scheduler singleTaskScheduler = new SingleScheduler(new RxThreadFactory(SINGLE_TASK_NAME));

    static final Scheduler logTaskScheduler = new SingleScheduler(new RxThreadFactory(LOG_TASK_NAME));

    @NonNull
    static final Scheduler blockWatcherScheduler = new SingleScheduler(new RxThreadFactory(BLOCK_WATCHER_NAME));

    /**
     * Two threads at normal priority, with an unbounded queue.
     */
    @NonNull
    static final Scheduler preLoadScheduler = Schedulers.from(newThreadPool(2, "PreLoadTemplate", 5));



    /**
     * Passes through the computation hook, as preRenderScheduler does, not the IO hook.
     */
    public static Scheduler preLoadScheduler() {
        return RxJavaPlugins.onComputationScheduler(preLoadScheduler);
    }

    @NonNull
    public static Scheduler resourceScheduler() {
        return RxJavaPlugins.onIoScheduler(resourceScheduler);
    }

    @NonNull
    public static Scheduler downloadScheduler() {
        return RxJavaPlugins.onIoScheduler(downloadScheduler);
    }

    @NonNull
    public static Scheduler asyncDownloadScheduler() {
        return RxJavaPlugins.onSingleScheduler(asyncDownloadScheduler);
    }

    @NonNull
    public static Scheduler singleTaskScheduler() {
        return RxJavaPlugins.onSingleScheduler(singleTaskScheduler);
    }

    /**
     * Builds a new single-thread scheduler on every call, at minimum priority (1), with a
     * thread-name prefix taken from tag; nothing here shuts it down.
     */
    @NonNull
    public static Scheduler newNamedSingleScheduler(String tag) {
        return RxJavaPlugins.onSingleScheduler(new SingleScheduler(new RxThreadFactory("LMageX-Single-" + tag,1)));
    }

    /**
     * The number comes from threadCounter, which is shared with newMistPageWorkScheduler and
     * acquireSingleScheduler. For example, a first call here gives the prefix MistPage-1, and a
     * following work call gives MistPage-work-2.
     */
    @NonNull
    public static Scheduler newMistPageScheduler() {
        return RxJavaPlugins.onSingleScheduler(new SingleScheduler(new RxThreadFactory("MistPage-" + threadCounter.addAndGet(1), 10)));
    }

    @NonNull
    public static Scheduler newMistPageWorkScheduler() {
        return RxJavaPlugins.onSingleScheduler(new SingleScheduler(new RxThreadFactory("MistPage-work-" + threadCounter.addAndGet(1), 10)));
    }

    static AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * Idle single schedulers that releaseScheduler has given back; the list tolerates adds and
     * removes from several threads.
     */
    private static final List<Scheduler> schedulerPool = new CopyOnWriteArrayList<>();

    /**
     * Takes the oldest released scheduler from the front of the pool, or builds a new max-priority
     * MistPage-work-N scheduler when the pool is empty. Either way, the result then passes through
     * the single-scheduler hook.
     */
    public static Scheduler acquireSingleScheduler() {
        Scheduler remove = null;
        if (!schedulerPool.isEmpty()) {
            remove = schedulerPool.remove(0);
        }
        if (remove == null) {
            remove = new SingleScheduler(new RxThreadFactory("MistPage-work-" + threadCounter.addAndGet(1), 10));
        }
        return RxJavaPlugins.onSingleScheduler(remove);
    }

    /**
     * Puts a scheduler back into the pool without shutting it down. Null is ignored, and nothing
     * rejects duplicates, so releasing one scheduler twice lets two later acquire calls share it.
     */
    public static void releaseScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            return;
        }
        schedulerPool.add(scheduler);
    }

    @NonNull
    public static Scheduler logTaskScheduler() {
        return RxJavaPlugins.onSingleScheduler(logTaskScheduler);
    }

    @NonNull
    public static Scheduler blockWatcherScheduler() {
        return RxJavaPlugins.onSingleScheduler(blockWatcherScheduler);
    }

    @NonNull
    public static Scheduler workScheduler() {
        return RxJavaPlugins.onIoScheduler(workScheduler);
    }

    @NonNull
    public static Scheduler preRenderScheduler() {
        return RxJavaPlugins.onComputationScheduler(preRenderScheduler);
    }

    /**
     * Returned directly, bypassing the RxJavaPlugins hooks, as are the accessors that follow.
     */
    @NonNull
    public static Scheduler minPreRenderScheduler() {
        return minPreRenderScheduler;
    }

    @NonNull
    public static Scheduler minResourceScheduler() {
        return minResourceScheduler;
    }

    @NonNull
    public static Scheduler trampolineScheduler() {
        return trampolineScheduler;
    }

    @NonNull
    public static Scheduler mainScheduler() {
        return uiExecutorScheduler;
    }

    /**
     * Returns the same instance as mainScheduler.
     */
    @NonNull
    public static Scheduler mainThreadScheduler() {
        return uiExecutorScheduler;
    }

    /**
     * Returns -1 when the calling thread has never set a value.
     */
    public static int getThreadPriority() {
        Object obj = threadPriority.get();
        return obj == null ? -1 : (Integer)obj;
    }

    public static void setThreadPriority(int priority) {
        threadPriority.set(priority);
    }

    /**
     * Fixed pool: core and maximum sizes are equal, so the zero keep-alive never retires threads,
     * and the unbounded queue absorbs any backlog.
     */
    private static Executor newThreadPool(int coreSize, String name, int priority) {
        return new ThreadPoolExecutor(coreSize, coreSize, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new RxThreadFactory(name, priority)) {
            @Override
            protected void afterExecute(Runnable runnable, Throwable throwable) {
                super.afterExecute(runnable, throwable);
                // Clear the interrupt flag so it does not carry over to the next task on this thread.
                Thread.interrupted();
            }
        };
    }
}
