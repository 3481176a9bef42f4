/*
 * Producer-side handle for a TaskDetail. The holder settles the task through the two lenient
 * notify methods, which return false once it is already settled. Consumers receive the same
 * object, typed as Task, from getTask.
 */
package com.alibaba.android.split.core.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class TaskWrapper<TResult> {
    /**
     * Created with the wrapper and never reassigned in this class, so every getTask call returns
     * the same instance.
     */
    private TaskDetail<TResult> taskDetail = new TaskDetail();

    public TaskWrapper() {
    }

    public final boolean notifyComplete(TResult result) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "167984") ? (Boolean)change.ipc$dispatch("167984", new Object[]{this, result}) : this.taskDetail.notifyComplete(result);
    }

    public final boolean notifyCompleteWithFailure(Exception exception) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "167994") ? (Boolean)change.ipc$dispatch("167994", new Object[]{this, exception}) : this.taskDetail.notifyCompleteWithFailure(exception);
    }

    public final Task<TResult> getTask() {
        IpChange change = $ipChange;
        return (Task)(AndroidInstantRuntime.support(change, "167980") ? change.ipc$dispatch("167980", new Object[]{this}) : this.taskDetail);
    }

    private static transient IpChange $ipChange;

}
