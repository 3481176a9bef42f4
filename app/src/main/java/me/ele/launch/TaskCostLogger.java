/*
 * Receives per-task timing stats from DistributedTasks and reports each named task's positive cost
 * to a RealTimeReporter as a timed event. When launch-time logging is open, it also writes a
 * one-line summary for every task. Task names come from taskName: a MistSection holder yields its
 * agent name, any other holder its fully qualified class name, and a null holder no name.
 */
package me.ele.launch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.android.agent.core.cell.DistributedTasks;
import me.ele.component.magex.agent.MistSection;

/**
 * 任务耗时统计与上报.
 *
 */
public class TaskCostLogger implements DistributedTasks.Callback2 {
    private static transient IpChange $ipChange;

    private static final String TAG = "DistributedTasks";
    /**
     * Costs at or above this value get SLOW_MARK at the start of the log line; for example 100 is
     * marked and 99 is not.
     */
    private static final int SLOW_THRESHOLD_MS = 100;
    private static final String SLOW_MARK = "「>=100ms」";
    private static final String EMPTY = "";
    private static final String SEPARATOR = " || ";

    private final RealTimeReporter tracker;

    public TaskCostLogger(@Nullable RealTimeReporter report) {
        if (report == null) {
            // A null reporter falls back to the shared RealTimeReporter instance.
            tracker = RealTimeReporter.getInstance();
        } else {
            tracker = report;
        }
    }

    @Override
    public void onFinished(@Nullable DistributedTasks.TaskStats stats) {
        if (AndroidInstantRuntime.support($ipChange, "100054")) {
            $ipChange.ipc$dispatch("100054", new Object[]{this, stats});
            return;
        }
        if (stats == null) {
            return;
        }
        String name = taskName(stats);
        // 任务名或者耗时匹配不到，则不上报
        if (tracker != null && stats.costMillis > 0 && !TextUtils.isEmpty(name)) {
            tracker.onTimedEvent(name, stats.costMillis);
        }
        // 任务名匹配不到也要打印日志
        if (AltriaXLaunchTime.isOpen()) {
            // Example: index 3, name X, cost 120 builds "「>=100ms」index = 3 || name = X || cost =
            // 120 || delay = " followed by the deferred value; without a name, that segment is
            // dropped.
            String ret = stats.costMillis >= SLOW_THRESHOLD_MS ? SLOW_MARK : EMPTY;
            ret += "index = " + stats.index + SEPARATOR;
            if (!TextUtils.isEmpty(name)) {
                ret += "name = " + name + SEPARATOR;
            }
            ret += "cost = " + stats.costMillis + SEPARATOR;
            ret += "delay = " + stats.deferred;
            AltriaXLaunchTime.v(TAG, ret);
        }
    }

    @Nullable
    private static String taskName(@Nullable DistributedTasks.TaskStats stats) {
        if (AndroidInstantRuntime.support($ipChange, "100046")) {
            return (String) $ipChange.ipc$dispatch("100046", new Object[]{stats});
        }
        if (stats == null) {
            return null;
        }
        if (stats.holder != null) {
            // MistSection holders are named by their agent, so sections sharing one class still
            // report separately.
            if (stats.holder instanceof MistSection) {
                return ((MistSection) stats.holder).getAgentName();
            } else {
                return stats.holder.getClass().getName();
            }
        } else {
            return null;
        }
    }
}
