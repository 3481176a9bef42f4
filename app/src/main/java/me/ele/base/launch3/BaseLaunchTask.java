/*
 * Base for launch tasks: run wraps the subclass's execute in a trace section named after the task.
 */
package me.ele.base.launch3;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.TraceUtil;

/**
 * 启动器任务，可继承此类做更多拓展
 */
public abstract class BaseLaunchTask implements Runnable {

    private static transient IpChange $ipChange;

    /**
     * Used as the trace label here, and by LaunchTask as the report id and the name passed to the
     * timing listener.
     */
    protected final String taskName;

    static {
        ReportUtil.addClassCallTime(1949402687);
        ReportUtil.addClassCallTime(-1390502639);
    }

    protected BaseLaunchTask(@NonNull String taskName) {
        this.taskName = taskName;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57331")) {
            change.ipc$dispatch("57331", new Object[]{this});
            return;
        }
        TraceUtil.beginTrace(taskName);
        // endTrace runs only when execute returns normally; an exception goes straight to the
        // caller, such as LaunchTask.run.
        execute();
        TraceUtil.endTrace();
    }

    public abstract void execute();

}
