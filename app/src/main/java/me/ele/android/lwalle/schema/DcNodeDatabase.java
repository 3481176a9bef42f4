/*
 * Runs persistence tasks one at a time on a single background thread owned by a singleton, so
 * callers never wait for the write. The enable switch (Checker) is read when a task actually runs,
 * not when it is queued, so tasks queued while the switch is off are silently dropped. If no
 * checker was injected, the default follows Walle.isWalleInitialized(). A task that throws is
 * logged as a warning, and the worker keeps serving later tasks.
 */
package me.ele.android.lwalle.schema;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.concurrent.NamedThreadFactory2;

/**
 * DCNode 落库专用模块。
 * <p>
 * - 单 worker 串行执行落库任务，避免阻塞调用方
 * - 任务通过 {@link #execute(Task)} 入队
 */
public final class DcNodeDatabase {

    private static final String TAG = "DcNodeDatabase";

    private static final DcNodeDatabase INSTANCE = new DcNodeDatabase();

    /**
     * 总开关。调用方可通过 {@link #setChecker(Checker)} 提供更细粒度的开关控制。
     */
    private static volatile Checker checker;

    private final ScheduledThreadPoolExecutor executor;

    private DcNodeDatabase() {
        // 单线程后台调度，拒绝策略使用默认 AbortPolicy，队列无界
        executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory2("lwalle-database"));
        // Cancelled scheduled tasks leave the queue at once instead of waiting for their delay to
        // expire.
        executor.setRemoveOnCancelPolicy(true);
    }

    /**
     * 在后台线程异步执行落库任务。
     *
     * @param task 落库任务；为 null 时忽略。
     */
    static void execute(final Task task) {
        // A null task is discarded before queueing, so the worker never sees null.
        if (task == null) {
            return;
        }
        INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    private static void runTask(Task task) {
        // This check runs on the worker thread at execution time, so flipping the switch affects
        // tasks that are already queued.
        if (!getChecker().isEnabled()) {
            return;
        }

        try {
            task.run();
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "database task failed");
        }
    }

    /**
     * 允许业务方注入自定义开关。
     * 如果未显式设置，默认跟随 {@link Walle#isWalleInitialized()}。
     */
    static void setChecker(Checker checker) {
        DcNodeDatabase.checker = checker;
    }

    private static Checker getChecker() {
        Checker c = checker;
        // The default is created lazily. Two racing threads may each build one, but both behave
        // identically.
        if (c == null) {
            c = new Checker() {
                @Override
                public boolean isEnabled() {
                    return Walle.isWalleInitialized();
                }
            };
            checker = c;
        }
        return c;
    }

    /**
     * 落库任务，在 worker 线程执行。
     */
    interface Task {
        void run();
    }

    /**
     * 落库开关判断回调。
     */
    interface Checker {
        boolean isEnabled();
    }
}
