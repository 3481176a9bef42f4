/*
 * Records how long each finished distributed task took and, when launch tracing is on, writes a
 * one-line summary of it to the launch log. The constructor falls back to the recorder's shared
 * instance when given null. Each callback derives a task name from the record's state and uses it
 * both as the cost key and in the log line.
 */
package me.ele.launcher2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeCostRecorder;
import me.ele.android.agent.core.cell.DistributedTasks;
import me.ele.component.magex.agent.MistSection;

public class DistributedTasksCostListener implements DistributedTasks.TaskListener {

    /**
     * Checked for null again before each use, so a missing recorder only disables cost recording
     * and not logging.
     */
    private final RealTimeCostRecorder tracker;

    public DistributedTasksCostListener(@Nullable RealTimeCostRecorder tracker) {
        if (tracker == null) {
            this.tracker = RealTimeCostRecorder.getInstance();
        } else {
            this.tracker = tracker;
        }
    }

    @Override
    public void onTaskFinished(@Nullable DistributedTasks.TaskRecord record) {
        if (record == null)
            return;

        final String identify = getTaskName(record);
        // Zero or negative durations and unnamed tasks (null state) are not recorded but are still
        // logged below.
        if (tracker != null && record.durationMs > 0 && !TextUtils.isEmpty(identify)) {
            tracker.recordCost(identify, record.durationMs);
        }

        if (LaunchTimeLog.isTraceEnabled()) {
            StringBuilder logMessage = new StringBuilder();
            // The comparison is inclusive, so a 100 ms task gets the marker and a 99 ms task does
            // not.
            if (record.durationMs >= SLOW_THRESHOLD_MS) {
                logMessage.append(slowCostMarker);
            }
            logMessage.append("index = ").append(record.index).append(SEPARATOR);
            if (!TextUtils.isEmpty(identify)) {
                logMessage.append("name = ").append(identify).append(SEPARATOR);
            }
            logMessage.append("cost = ").append(record.durationMs).append(SEPARATOR);
            logMessage.append("delay = ").append(record.failed);

            LaunchTimeLog.logLaunch(logTag, logMessage.toString());
        }
    }

    @Nullable
    private static String getTaskName(@Nullable DistributedTasks.TaskRecord record) {
        if (record == null)
            return null;

        // A MistSection state is named by its agent name; any other state is named by its fully
        // qualified class name.
        if (record.state != null) {
            if (record.state instanceof MistSection) {
                return ((MistSection) record.state).getAgentName();
            }

            return record.state.getClass().getName();
        }

        return null;
    }

    private static final String logTag = "DistributedTasks";

    private static final String EMPTY = "";

    private static final String SEPARATOR = " || ";

    private static final int SLOW_THRESHOLD_MS = 100;

    /**
     * Built from the threshold when the class loads, so the prefix text always shows the current
     * threshold.
     */
    private static final String slowCostMarker = "「>=" + SLOW_THRESHOLD_MS + "ms」";
}
