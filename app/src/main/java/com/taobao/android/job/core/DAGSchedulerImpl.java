/*
 * Builds DAG stages that all share one TaskScheduler and runs them under a given policy. The
 * createStage overloads chain toward the four-argument one, filling in a DefaultTaskFactory and
 * then a null deffer. schedule only logs and hands the stage its policy. Each method first checks
 * $ipChange, which may route the call elsewhere.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.task.DefaultTaskFactory;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DAGSchedulerImpl<T, R> implements DAGScheduler<T, R> {
    /**
     * Static and empty unless set from outside; when AndroidInstantRuntime.support accepts it for
     * a method's id string, that method returns whatever ipc$dispatch returns for its arguments
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG;
    /**
     * Taken once from the config at construction and passed into every stage built here, so those
     * stages share it.
     */
    private final TaskScheduler<T, R> taskScheduler;

    static {
        ReportUtil.addClassCallTime(1577364060);
        ReportUtil.addClassCallTime(508051996);
        TAG = DAGSchedulerImpl.class.getSimpleName();
    }

    DAGSchedulerImpl(DAGSchedulerConfig<T, R> config) {
        this.taskScheduler = config.getTaskScheduler();
    }

    @Override
    public DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153432")) {
            return (DAGStage) change.ipc$dispatch("153432", new Object[]{this, name, taskProvider});
        }
        // A new DefaultTaskFactory is created on each call.
        return createStage(name, taskProvider, new DefaultTaskFactory<T, R>());
    }

    @Override
    public DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider, TaskFactory<T, R> taskFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153463")) {
            return (DAGStage) change.ipc$dispatch("153463", new Object[]{this, name, taskProvider, taskFactory});
        }
        return createStage(name, taskProvider, taskFactory, null);
    }

    @Override
    public DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider, TaskFactory<T, R>
            taskFactory, TaskDeffer<T, R> taskDeffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153476")) {
            return (DAGStage) change.ipc$dispatch("153476",
                    new Object[]{this, name, taskProvider, taskFactory, taskDeffer});
        }
        // The deffer may be null, as the three-argument overload passes it.
        return new DAGStage.Builder<T, R>(name, taskScheduler, taskProvider)
                .taskFactory(taskFactory)
                .taskDeffer(taskDeffer)
                .build();
    }

    @Override
    public Pair<ExecutionResults<T, R>, ExecutionSummary> schedule(
            SchedulePolicy policy, DAGStage<T, R> stage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153491")) {
            return (Pair) change.ipc$dispatch("153491", new Object[]{this, policy, stage});
        }
        // Reads the stage name before execution, so a null stage fails here.
        Log.v(TAG, "schedule stage '%s' with policy", stage.getName());
        // The pair of results and summary comes straight from the stage; nothing is added here.
        return stage.execute(policy);
    }
}
