/*
 * Declares stage creation in three overloads that add an optional task factory and an optional
 * deffer, matching the optional parts of DAGStage.Builder, and a schedule call that runs a stage
 * under a policy and returns its per-task results paired with a run summary.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

/** Creates stages of dependent tasks and runs them. */
public interface DAGScheduler<T, R> {
    DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider);

    DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider, TaskFactory<T, R> taskFactory);

    DAGStage<T, R> createStage(String name, TaskProvider<T, R> taskProvider, TaskFactory<T, R> taskFactory,
                               TaskDeffer<T, R> taskDeffer);

    Pair<ExecutionResults<T, R>, ExecutionSummary> schedule(SchedulePolicy policy, DAGStage<T, R> stage);
}
