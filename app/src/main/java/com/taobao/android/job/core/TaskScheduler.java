package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

/** Runs the tasks of a stage, each after all of the tasks it depends on. */
public interface TaskScheduler<T, R> {
    Pair<ExecutionResults<T, R>, ExecutionSummary> execute(DAGStage<T, R> stage, SchedulePolicy policy);
}
