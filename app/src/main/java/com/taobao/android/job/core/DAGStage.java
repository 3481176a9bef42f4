/*
 * Holds one stage's setup: a name, a dependency graph that starts empty and is filled through
 * DAGTaskChain, and the provider, optional factory and optional deffer from the Builder. Running
 * the stage hands the stage itself to its TaskScheduler, which reads the graph and calls newTask
 * each time a node becomes ready. The deffer is read only by the scheduler. Every field is fixed
 * at build time; only the graph's contents change.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.graph.DependencyGraph;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskNotFoundException;
import com.taobao.android.job.core.task.TaskProvider;

/**
 * A named set of tasks and their dependencies, filled through a {@link DAGTaskChain} and run by
 * its TaskScheduler.
 */
public class DAGStage<T, R> {
    private final String name;
    private final TaskScheduler<T, R> taskScheduler;
    private final TaskProvider<T, R> taskProvider;
    private final TaskFactory<T, R> taskFactory;
    /**
     * Null unless the builder set one; TaskSchedulerImpl then runs a DEFERRABLE stage as it would
     * an IMMEDIATE one.
     */
    private final TaskDeffer<T, R> taskDeffer;
    /**
     * Created empty with the stage and handed out live, so edges added through getGraph or
     * DAGTaskChain change what the next execute runs.
     */
    private final DependencyGraph<T, R> graph = new DependencyGraph<T, R>();

    private DAGStage(Builder<T, R> builder) {
        this.name = builder.name;
        this.taskScheduler = builder.taskScheduler;
        this.taskProvider = builder.taskProvider;
        this.taskFactory = builder.taskFactory;
        this.taskDeffer = builder.taskDeffer;
    }

    public String getName() {
        return name;
    }

    public DependencyGraph<T, R> getGraph() {
        return graph;
    }

    public TaskDeffer<T, R> getTaskDeffer() {
        return taskDeffer;
    }

    /** The task to run for id: the provider's task, wrapped by the factory when there is one. */
    Task<T, R> newTask(T id) {
        // The provider is asked again on every call, so each run gets whatever task it returns at
        // that moment; a null becomes a TaskNotFoundException naming the id and the stage, which
        // TaskSchedulerImpl records as a failed result.
        Task<T, R> task = taskProvider.provideTask(id);
        if (task == null) {
            throw new TaskNotFoundException("task '" + id + "' not found in stage " + name);
        }
        return taskFactory != null ? taskFactory.newRunner(task) : task;
    }

    public Pair<ExecutionResults<T, R>, ExecutionSummary> execute(SchedulePolicy policy) {
        // The stage keeps no run state: each call passes it to the scheduler, which with
        // TaskSchedulerImpl builds a fresh run, so one stage can be executed more than once.
        return taskScheduler.execute(this, policy);
    }

    @Override
    public String toString() {
        return "DAGStage[" + name + ", tasks=" + graph.size() + "]";
    }

    public static class Builder<T, R> {
        private final String name;
        private final TaskScheduler<T, R> taskScheduler;
        private final TaskProvider<T, R> taskProvider;
        private TaskFactory<T, R> taskFactory;
        private TaskDeffer<T, R> taskDeffer;

        public Builder(String name, TaskScheduler<T, R> taskScheduler, TaskProvider<T, R> taskProvider) {
            this.name = name;
            this.taskScheduler = taskScheduler;
            this.taskProvider = taskProvider;
        }

        public Builder<T, R> taskFactory(TaskFactory<T, R> taskFactory) {
            this.taskFactory = taskFactory;
            return this;
        }

        public Builder<T, R> taskDeffer(TaskDeffer<T, R> taskDeffer) {
            this.taskDeffer = taskDeffer;
            return this;
        }

        /**
         * Nothing is checked here: a null provider shows up only when newTask first asks it for a
         * task, and a null scheduler only when execute is called.
         */
        public DAGStage<T, R> build() {
            return new DAGStage<T, R>(this);
        }
    }
}
