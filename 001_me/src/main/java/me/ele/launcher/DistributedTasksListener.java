/*
 * Receives a callback for each finished distributed task and feeds the task's cost into a
 * RealTimeDataManager, under a name taken from the task's holder. When AltriaX launch timing is
 * open, it also writes a one-line verbose log that marks tasks taking 100 ms or more.
 */
package me.ele.launcher;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.android.agent.core.cell.DistributedTasks;
import me.ele.component.magex.agent.MistSection;

public class DistributedTasksListener implements DistributedTasks.TaskListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "DistributedTasks";
    private static final int THRESHOLD_MS = 100;
    private static final String SLOW_MARK = "「>=100ms」";
    private static final String EMPTY = "";
    private static final String SEPARATOR = " || ";

    /**
     * Fixed at construction; a null constructor argument falls back to the shared
     * RealTimeDataManager instance.
     */
    private final RealTimeDataManager tracer;

    public DistributedTasksListener(@Nullable RealTimeDataManager tracer) {
        if (tracer == null) {
            tracer = RealTimeDataManager.getInstance();
        }
        this.tracer = tracer;
    }

    @Override
    public void onFinished(@Nullable DistributedTasks.TaskInfo task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84742")) {
            ipChange.ipc$dispatch("84742", new Object[]{this, task});
            return;
        }
        if (task == null) {
            return;
        }
        String name = describeTask(task);
        // Only positive costs with a non-empty name are traced. A zero-cost task, or one without a
        // holder, is skipped here but can still be logged below.
        if (tracer != null && task.costMillis > 0L && !TextUtils.isEmpty(name)) {
            tracer.addTimestamp(name, task.costMillis);
        }
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }
        // Example for a 150 ms task at index 3 named Foo: "「>=100ms」index = 3 || name = Foo ||
        // cost = 150 || delay = " followed by the deferred value. The name segment is dropped when
        // no name resolves.
        StringBuilder builder = new StringBuilder();
        if (task.costMillis >= THRESHOLD_MS) {
            builder.append(SLOW_MARK);
        } else {
            builder.append("");
        }
        builder.append("index = ").append(task.index).append(SEPARATOR);
        if (!TextUtils.isEmpty(name)) {
            builder.append("name = ").append(name).append(SEPARATOR);
        }
        builder.append("cost = ").append(task.costMillis).append(SEPARATOR);
        builder.append("delay = ").append(task.deferred);
        AltriaXLaunchTime.v(TAG, builder.toString());
    }

    @Nullable
    private static String describeTask(@Nullable DistributedTasks.TaskInfo task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84732")) {
            return (String) ipChange.ipc$dispatch("84732", new Object[]{task});
        }
        if (task == null) {
            return null;
        }
        Object holder = task.holder;
        if (holder != null) {
            if (holder instanceof MistSection) {
                return ((MistSection) holder).getAgentName();
            }
            return holder.getClass().getName();
        }
        return null;
    }
}
