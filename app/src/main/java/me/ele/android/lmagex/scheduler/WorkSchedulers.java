/*
 * Holds the app's named RxJava schedulers, each created once when the class loads and shared by
 * every caller. Growing IoScheduler pools back general work, resource and download tasks, and
 * fixed pools of four and two threads back pre-rendering. Single-thread schedulers keep async
 * downloads, single tasks and log tasks in submission order, while a trampoline and a main-thread
 * scheduler run work on the calling thread or through UiUtils. Most getters pass their scheduler
 * through the matching RxJavaPlugins hook so an installed handler can replace it; the min
 * pre-render, trampoline and main-thread getters return theirs directly.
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

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.ele.android.lmagex.utils.UiUtils;

/**
 * Work Schedulers
 */
public class WorkSchedulers {
    /**
     * Thread-name prefixes; RxThreadFactory appends an increasing counter to each one to name the
     * threads it creates.
     */
    static final String WORK_THREAD_NAME="LMagex-Work";
    static final String RESOURCE_THREAD_NAME="LMagex-RESOURCE";
    static final String DOWNLOAD_THREAD_NAME="LMagex-DOWNLOAD";
    static final String PRE_RENDER_THREAD_NAME="LMagex-PRE_RENDER";
    static final String MIN_PRE_RENDER_THREAD_NAME="LMagex-MIN_PRE_RENDER";
    static final String ASYNC_DOWNLOAD_THREAD_NAME="LMagex-ASYNC_DOWNLOAD";
    static final String SINGLE_TASK_THREAD_NAME="LMagex-SINGLE-TASK";
    static final String LOG_TASK_THREAD_NAME="LMagex-LOG-TASK";

    /**
     * Priority 10 equals Thread.MAX_PRIORITY, so work threads outrank the other pools, which use
     * the factory's default normal priority.
     */
    @NonNull
    static final Scheduler workScheduler = new IoScheduler(new RxThreadFactory(WORK_THREAD_NAME,10));

    @NonNull
    static final Scheduler resourceScheduler = new IoScheduler(new RxThreadFactory(RESOURCE_THREAD_NAME));

    @NonNull
    static final Scheduler downloadScheduler = new IoScheduler(new RxThreadFactory(DOWNLOAD_THREAD_NAME));

    /**
     * At most four threads; further tasks wait in the executor's queue rather than adding threads.
     */
    @NonNull
    static final Scheduler preRenderScheduler = Schedulers
            .from(Executors.newFixedThreadPool(4, new RxThreadFactory(PRE_RENDER_THREAD_NAME)));

    @NonNull
    static final Scheduler minPreRenderScheduler = Schedulers
            .from(Executors.newFixedThreadPool(2, new RxThreadFactory(MIN_PRE_RENDER_THREAD_NAME)));

    @NonNull
    static final Scheduler trampolineScheduler = TrampolineScheduler.instance();

    /**
     * Every task is handed to UiUtils.runOnUiThread instead of running on the submitting thread.
     */
    @NonNull
    static final Scheduler mainThreadScheduler = Schedulers.from(new Executor() {
        @Override
        public void execute(@NonNull final Runnable task) {
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    });

    /**
     * Each SingleScheduler owns one thread, so tasks on it run one at a time in the order they
     * were scheduled.
     */
    @NonNull
    static final Scheduler asyncDownloadScheduler = new SingleScheduler(new RxThreadFactory(ASYNC_DOWNLOAD_THREAD_NAME));

    @NonNull
    static final Scheduler singleTaskScheduler = new SingleScheduler(new RxThreadFactory(SINGLE_TASK_THREAD_NAME));

    static final Scheduler logTaskScheduler = new SingleScheduler(new RxThreadFactory(LOG_TASK_THREAD_NAME));

    @NonNull
    public static Scheduler getResourceScheduler() {
        return RxJavaPlugins.onIoScheduler(resourceScheduler);
    }

    @NonNull
    public static Scheduler getDownloadScheduler() {
        return RxJavaPlugins.onIoScheduler(downloadScheduler);
    }

    @NonNull
    public static Scheduler getAsyncDownloadScheduler() {
        return RxJavaPlugins.onSingleScheduler(asyncDownloadScheduler);
    }

    @NonNull
    public static Scheduler getSingleTaskScheduler() {
        return RxJavaPlugins.onSingleScheduler(singleTaskScheduler);
    }

    @NonNull
    public static Scheduler getLogTaskScheduler() {
        return RxJavaPlugins.onSingleScheduler(logTaskScheduler);
    }

    @NonNull
    public static Scheduler getWorkScheduler() {
        return RxJavaPlugins.onIoScheduler(workScheduler);
    }

    @NonNull
    public static Scheduler getPreRenderScheduler() {
        // Uses the computation hook, not the I/O one, so a handler installed there also replaces
        // the pre-render scheduler.
        return RxJavaPlugins.onComputationScheduler(preRenderScheduler);
    }

    @NonNull
    public static Scheduler getMinPreRenderScheduler() {
        // Returned without any RxJavaPlugins hook, so plugin overrides do not apply here, as with
        // the two getters below.
        return minPreRenderScheduler;
    }

    @NonNull
    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }

    @NonNull
    public static Scheduler getMainThreadScheduler() {
        return mainThreadScheduler;
    }

}
