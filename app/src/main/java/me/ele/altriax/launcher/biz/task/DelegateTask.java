/*
 * Base class for launch tasks. run hands over to execute, which gets the name from taskName and
 * returns early if TaskSkipConfig has skipping enabled and lists that name. Otherwise execute
 * wraps runTask in start and end log entries, and the end entry carries the time elapsed.
 * Subclasses provide taskName and runTask, and createDelegate, whose return type is the Delegate
 * parameter.
 */
package me.ele.altriax.launcher.biz.task;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.TaskSkipConfig;
import me.ele.altriax.launcher.common.AltriaXLog;

public abstract class DelegateTask<Delegate> extends TaggedTask implements LaunchTask {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method passes its
     * key and arguments to ipc$dispatch and does not run its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DelegateTask";
    public DelegateTask(@NonNull String taskname) {
        super(taskname);
    }

    /**
     * This may return null; the init tasks return the same object their runTask calls.
     */
    @Nullable
    public abstract Delegate createDelegate(@NonNull Application application);

    /**
     * This result, not the taskname given to the constructor, is the key checked against the skip
     * list and the label on every log line execute writes.
     */
    public abstract String taskName();

    /**
     * The task's own work, run by execute unless the skip config names the task.
     */
    public abstract void runTask(@NonNull Application application, @NonNull HashMap<String, Object> configCache);
    @Override
    public void run(@NonNull Application application, @NonNull HashMap<String, Object> configCache) {
        if (AndroidInstantRuntime.support(DelegateTask.$ipChange, "231755")) {
            DelegateTask.$ipChange.ipc$dispatch("231755", new Object[]{this, application, configCache});
            return;
        }
        execute(application, configCache);
    }

    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> configCache) {
        if (AndroidInstantRuntime.support(DelegateTask.$ipChange, "231742")) {
            DelegateTask.$ipChange.ipc$dispatch("231742", new Object[]{this, application, configCache});
            return;
        }
        // The name is read once, so the skip check and every log line use the same value.
        String taskname = taskName();
        // This is logged at error level before the skip check, so skipped tasks appear in the log
        // too.
        Log.e(DelegateTask.TAG, "init task: " + taskname);

        // Tasks listed in the skip config are not run.
        if (TaskSkipConfig.getInstance().isSkipEnabled()) {
            // Both conditions must hold; when skipping is disabled, the list is never consulted.
            if (TaskSkipConfig.getInstance().getSkippedTasks().contains(taskname)) {
                Log.e(DelegateTask.TAG, "skip task:: " + taskname);
                AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", taskname, "skip", ""));
                // Returning here writes neither an S nor an E entry, so a skipped task shows only
                // the skip lines.
                return;
            } // if
        } // if

        // uptimeMillis does not follow wall-clock changes, so setting the device clock during
        // runTask does not distort the measured time.
        long start = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", taskname, "S", ""));
        runTask(application, configCache);
        // The elapsed time is end minus start; for example, a start of 1200 and an end of 1245
        // give "45ms". If runTask throws, this line is not reached and no E entry is written.
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", taskname, "E", (SystemClock.uptimeMillis() - start) + "ms"));
    }

} // class
