/*
 * Abstract Callable that adds four lifecycle hooks, each taking a task object and a type string,
 * plus a cancellation flag. cancel only sets the flag and isCancel only reads it. Nothing here
 * stops running work, so whatever runs the task has to check isCancel itself.
 */
package com.alibaba.doraemon.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

/**
 * 线程执行扩展监听类
 */
public abstract class ThreadMonitorTask implements Callable {
    private static transient IpChange $ipChange;

    /**
     * 取消
     */
    private boolean isCancel;

    static {
        ReportUtil.addClassCallTime(-1143497703);
        ReportUtil.addClassCallTime(-119797776);
    }

    public ThreadMonitorTask() {
        isCancel = false;
    }

    /**
     * 线程开始时调用
     */
    public abstract void onThreadStart(Object task, String taskType);

    /**
     * 线程执行之前调用
     */
    public abstract void onBeforeThreadExecute(Object task, String taskType);

    /**
     * 线程执行之后调用
     */
    public abstract void onAfterThreadExecute(Object task, String taskType);

    /**
     * 线程取消之后调用
     */
    public abstract void onThreadCanceled(Object task, String taskType);

    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154505")) {
            change.ipc$dispatch("154505", new Object[]{this});
            return;
        }
        isCancel = true;
    }

    public boolean isCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154510")) {
            return (Boolean) change.ipc$dispatch("154510", new Object[]{this});
        }
        return isCancel;
    }

    @Override
    public Object call() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154495")) {
            return change.ipc$dispatch("154495", new Object[]{this});
        }
        return null;
    }
}
