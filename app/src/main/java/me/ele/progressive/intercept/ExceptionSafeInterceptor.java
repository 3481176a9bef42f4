/*
 * Wraps each task hook so that a thrown Exception is logged and reported instead of propagating,
 * while each phase is timed and tracked. A collection failure is turned into a failure result and
 * finished through this interceptor's own onSetResult, so the task still gets its timer end,
 * finish and end tracking. Listener calls are timed under a per-listener key and always closed in
 * a finally block.
 */
package me.ele.progressive.intercept;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.progressive.DataMap;
import me.ele.progressive.Logger2;
import me.ele.progressive.ProgressiveTracker;
import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.task.TaskTimer;
import me.ele.progressive.task.Worker2;

public class ExceptionSafeInterceptor implements Interceptor2<Worker2> {
    private static transient IpChange $ipChange;
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(-1541312751);
        ReportUtil.addClassCallTime(-501696674);
        TAG = Logger2.createTag("SafeWorkInterceptor");
    }

    @Override
    public boolean onCollectData(Worker2 task, DataMap dataMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62333")) {
            return (Boolean) change.ipc$dispatch("62333", new Object[]{this, task, dataMap});
        }
        try {
            // The start mark and begin tracking come before doCollect, so a failed collection
            // still has a start that onSetResult's markEnd pairs with.
            task.timer.markStart();

            ProgressiveTracker.trackPrefetchBegin(task);

            task.doCollect(dataMap);

        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-collectData-error-%s", task.getInfo()), e);
            ProgressiveTracker.trackCrash(task, e);

            // Calls this instance's onSetResult directly, so a collection that throws still
            // finishes its task with Result2.failure.
            onSetResult(task, Result2.failure(e));
        }
        // Returns true on both paths, whereas LoggingInterceptor returns false from every hook.
        return true;
    }

    @Override
    public boolean onSetResult(Worker2 task, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62386")) {
            return (Boolean) change.ipc$dispatch("62386", new Object[]{this, task, result});
        }
        // The timer stops before finish runs, so the measured span ends when the result arrives
        // rather than after finish.
        task.timer.markEnd();
        task.finish(task, result);
        ProgressiveTracker.trackPrefetchEnd(task);
        return true;
    }

    @Override
    public boolean onDataFinish(Worker2 task, WorkerListener<Worker2> listener, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62359")) {
            return (Boolean) change.ipc$dispatch("62359", new Object[]{this, task, listener, result});
        }
        // TaskTimer.keyOf gives each listener its own timer key, so several listeners on one task
        // are timed separately.
        task.timer.markStart(TaskTimer.keyOf(listener));
        ProgressiveTracker.trackExecuteBegin(task, listener);

        try {
            listener.onDataFinish(task, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("intercept-onDataFinish-error-%s", task.getInfo()), e);
            ProgressiveTracker.trackCrash(task, e);
        } finally {
            // In finally, so the end mark and end tracking happen whether or not the listener
            // threw.
            task.timer.markEnd(TaskTimer.keyOf(listener));
            ProgressiveTracker.trackExecuteEnd(task, listener);
        }
        return true;
    }
}
