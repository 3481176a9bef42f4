/*
 * Builds a fixed set of RxJava schedulers once, when the class loads, and hands them out through
 * static getters. Some are RxJava's growing IoScheduler pools, some wrap fixed-size thread pools,
 * several are one-thread SingleSchedulers, one runs work inline on the calling thread and one
 * hands work to ViewLayoutUtils.runOnMainThread. Most getters pass their scheduler through an
 * RxJavaPlugins hook, so a handler installed there can swap it. The min pre-render, min resource,
 * trampoline and main getters return the field directly.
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

import me.ele.android.lmagex.utils.ViewLayoutUtils;
import me.ele.base.log.Logger2;

public class MagexSchedulers {
    final static String workName = "LMagex-Work";
    final static String resourceName = "LMagex-RESOURCE";
    final static String minResourceName = "LMagex-MIN_RESOURCE";
    final static String downloadName = "LMagex-DOWNLOAD";
    final static String preRenderName = "LMagex-PRE_RENDER";
    final static String minPreRenderName = "LMagex-MIN_PRE_RENDER";
    final static String asyncDownloadName = "LMagex-ASYNC_DOWNLOAD";
    final static String singleTaskName = "LMagex-SINGLE-TASK";
    final static String logTaskName = "LMagex-LOG-TASK";
    final static String blockWatcherName = "LMagex-BLOCK-WATCHER";
    private static final String LOG_TAG = "LMagexSchedulers";

    @NonNull
    static final Scheduler workScheduler = new IoScheduler(new RxThreadFactory(workName, Thread.MAX_PRIORITY));

    @NonNull
    static final Scheduler resourceScheduler = new IoScheduler(new RxThreadFactory(resourceName));

    @NonNull
    static final Scheduler minResourceScheduler = Schedulers.from(Executors.newFixedThreadPool(4,
            new RxThreadFactory(minResourceName)));

    @NonNull
    static final Scheduler downloadScheduler = new IoScheduler(new RxThreadFactory(downloadName));

    @NonNull
    static final Scheduler preRenderScheduler;

    @NonNull
    static final Scheduler minPreRenderScheduler;

    @NonNull
    static final Scheduler trampolineScheduler;

    @NonNull
    static final Scheduler mainExecutorScheduler;

    @NonNull
    static final Scheduler asyncDownloadScheduler;

    @NonNull
    static final Scheduler singleTaskScheduler;

    @NonNull
    static final Scheduler logScheduler;

    @NonNull
    static final Scheduler blockWatcherScheduler;

    @NonNull
    static final Scheduler preLoadTemplateScheduler;


    static {
        // Both pre-render pools use this size, so each runs up to four tasks at once at maximum
        // priority.
        final int preRenderCoreSize = 4;
        Logger2.error(LOG_TAG, "preRenderCoreSize = " + preRenderCoreSize);
        preRenderScheduler = Schedulers.from(Executors.newFixedThreadPool(preRenderCoreSize, new RxThreadFactory(preRenderName,
                Thread.MAX_PRIORITY)));
        minPreRenderScheduler = Schedulers.from(Executors.newFixedThreadPool(preRenderCoreSize, new RxThreadFactory(minPreRenderName,
                Thread.MAX_PRIORITY)));
        // Trampoline work runs on the thread that schedules it, with nested tasks queued until the
        // current one returns.
        trampolineScheduler = TrampolineScheduler.instance();
        // Each command is wrapped and passed to ViewLayoutUtils.runOnMainThread, so when and on
        // which thread it runs is decided by that helper, not by a pool here.
        mainExecutorScheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(final Runnable command) {
                ViewLayoutUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        command.run();
                    }
                });
            }
        });
        // Each SingleScheduler owns one thread, so tasks on it run one at a time in submission
        // order; keeping four separate ones means work on one never waits behind another.
        asyncDownloadScheduler = new SingleScheduler(new RxThreadFactory(asyncDownloadName));
        singleTaskScheduler = new SingleScheduler(new RxThreadFactory(singleTaskName));
        logScheduler = new SingleScheduler(new RxThreadFactory(logTaskName));
        blockWatcherScheduler = new SingleScheduler(new RxThreadFactory(blockWatcherName));
        // Two threads at maximum priority, named with a literal rather than one of the constants
        // above.
        preLoadTemplateScheduler = Schedulers.from(Executors.newFixedThreadPool(2, new RxThreadFactory("PreLoadTemplate", Thread.MAX_PRIORITY)));
    }

    public static Scheduler getPreLoadTemplateScheduler() {
        // Goes through the computation hook, not the IO hook, so only a computation-scheduler
        // override in RxJavaPlugins replaces this pool.
        return RxJavaPlugins.onComputationScheduler(preLoadTemplateScheduler);
    }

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
    public static Scheduler createSingleScheduler(String threadName) {
        // Every call starts a new SingleScheduler with its own thread; a name of "render" gives
        // threads named from "LMageX-Single-render". No reference is kept here, so shutting it
        // down is left to the caller.
        return RxJavaPlugins.onSingleScheduler(new SingleScheduler(new RxThreadFactory("LMageX-Single-" + threadName)));
    }

    @NonNull
    public static Scheduler getLogScheduler() {
        return RxJavaPlugins.onSingleScheduler(logScheduler);
    }

    @NonNull
    public static Scheduler getBlockWatcherScheduler() {
        return RxJavaPlugins.onSingleScheduler(blockWatcherScheduler);
    }


    @NonNull
    public static Scheduler getWorkScheduler() {
        return RxJavaPlugins.onIoScheduler(workScheduler);
    }

    @NonNull
    public static Scheduler getPreRenderScheduler() {
        return RxJavaPlugins.onComputationScheduler(preRenderScheduler);
    }

    @NonNull
    public static Scheduler getMinPreRenderScheduler() {
        // Returned without an RxJavaPlugins hook, so installed scheduler overrides do not affect
        // this pool.
        return minPreRenderScheduler;
    }

    @NonNull
    public static Scheduler getMinResourceScheduler() {
        return minResourceScheduler;
    }


    @NonNull
    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }

    @NonNull
    public static Scheduler getMainScheduler() {
        // Also bypasses RxJavaPlugins, so tests or hooks cannot swap this scheduler through the
        // plugin handlers.
        return mainExecutorScheduler;
    }
}
