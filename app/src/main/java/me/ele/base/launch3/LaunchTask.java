/*
 * Wraps each launch task's run so that any Throwable from it is reported instead of thrown, and
 * can time the run. run delegates to BaseLaunchTask.run, and when the task was built as timed and
 * a listener has been registered through setTimeListener, it passes the wall-clock duration in
 * milliseconds to that listener. The listener is static, so one registration applies to every
 * task, and it must be set before a task runs for that run to be timed.
 */
package me.ele.base.launch3;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.launch.report.ExceptionReporter;

public abstract class LaunchTask extends BaseLaunchTask {

    private static transient IpChange $ipChange;

    /**
     * Shared by all tasks and null until setTimeListener is called, so timing stays off until
     * then.
     */
    private static TaskTimeListener listener;

    private static final String TAG = "LaunchRunnable";

    private boolean timed;

    static {
        ReportUtil.addClassCallTime(1083825363);
    }

    protected LaunchTask(@NonNull String taskName) {
        this(taskName, false);
    }

    protected LaunchTask(@NonNull String taskName, boolean timed) {
        super(taskName);
        this.timed = timed;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57312")) {
            change.ipc$dispatch("57312", new Object[]{this});
            return;
        }
        long startTime = 0;
        try {
            if (timed && LaunchTask.listener != null) {
                startTime = System.currentTimeMillis();
            }
            super.run();
            if (timed && LaunchTask.listener != null) {
                // TimeHelpers.since measures from startTime; for example, a start at 1000 ms and
                // an end at 1250 ms give 250.
                long used = TimeHelpers.since(startTime);
                listener.onTaskTimed(taskName, used);
            }
        } catch (Throwable throwable) {
            // 任务内部异常捕捉上报
            ExceptionReporter.report(BaseApplication.get(), taskName, throwable, TAG);
        }
    }

    public static void setTimeListener(@NonNull TaskTimeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57322")) {
            change.ipc$dispatch("57322", new Object[]{listener});
            return;
        }
        LaunchTask.listener = listener;
    }

    /**
     * 任务执行时间监听器
     */
    public interface TaskTimeListener {
        /**
         * 任务执行完成
         *
         * @param taskName 任务名称
         * @param ms       任务执行耗时：毫秒
         */
        void onTaskTimed(@NonNull String taskName, @NonNull Long ms);
    }
}
