/*
 * Holds one process-wide ScheduledThreadPoolExecutor with five core threads and hands it out to
 * callers. getInstance creates the singleton lazily under LOCK and execute submits a Runnable to
 * it. Both acquire methods return that same executor, so all work sent through this class shares
 * the five threads.
 */
package me.ele.warlock.walle.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ScheduleService {
    public static transient volatile IpChange $ipChange;
    private static ScheduleService instance;
    private static final Object LOCK = new Object();
    /**
     * A ScheduledThreadPoolExecutor keeps a fixed core of threads and an unbounded queue, so extra
     * tasks wait in the queue instead of adding threads.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    static {
        ReportUtil.addClassCallTime(-20434680);
    }

    public static ScheduleService getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ScheduleService) ipChange.ipc$dispatch("getInstance.()Lme/ele/warlock/walle/utils/ScheduleService;", new Object[0]);
        }
        // Taking the lock on every call means the instance is created once even when threads race,
        // and the read after the block sees the value set inside it.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ScheduleService();
            }
        }
        return instance;
    }

    private ScheduleService() {
    }

    public void execute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        } else {
            this.executor.execute(runnable);
        }
    }

    public ScheduledThreadPoolExecutor acquireExecutor() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.executor : (ScheduledThreadPoolExecutor) ipChange.ipc$dispatch("acquireExecutor.()Ljava/util/concurrent/ScheduledThreadPoolExecutor;", new Object[]{this});
    }

    /**
     * Returns the same executor as acquireExecutor; there is no separate scheduled pool.
     */
    public ScheduledThreadPoolExecutor acquireScheduledExecutor() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.executor : (ScheduledThreadPoolExecutor) ipChange.ipc$dispatch("acquireScheduledExecutor.()Ljava/util/concurrent/ScheduledThreadPoolExecutor;", new Object[]{this});
    }
}
