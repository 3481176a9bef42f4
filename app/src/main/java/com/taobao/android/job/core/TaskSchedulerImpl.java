/*
 * Each execute call builds a separate Run that holds that call's bookkeeping: a countdown per node
 * of unfinished dependencies, a result per task id, and counters of unfinished and executed tasks.
 * Completing a task, on whatever thread ran it, records the result, decrements each dependent's
 * countdown and dispatches any dependent that reaches zero. Meanwhile the scheduling thread sleeps
 * on a semaphore; each time it is woken it drains its own queue of runnables and then the deffer,
 * until no task is left unfinished. It then gathers the results in graph order.
 */
package com.taobao.android.job.core;

import android.os.Looper;
import android.util.Pair;

import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.graph.Node;
import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a stage's tasks in dependency order: the tasks with no dependencies start first, and each
 * other task starts once every task it depends on has finished. Tasks run on the executor; with
 * no executor they all run on the calling thread. Under {@link SchedulePolicy#DEFERRABLE} a ready
 * task is first offered to the stage's TaskDeffer, from which the thread that scheduled the stage
 * takes it and runs it itself. The call returns when every task has finished.
 */
public class TaskSchedulerImpl<T, R> implements TaskScheduler<T, R> {
    private static final String TAG = "TaskScheduler";

    /**
     * May be null; every task then runs on the scheduling thread through the caller queue, and the
     * deffer is never used.
     */
    private final ExecutorService executorService;

    public TaskSchedulerImpl(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public Pair<ExecutionResults<T, R>, ExecutionSummary> execute(DAGStage<T, R> stage, SchedulePolicy policy) {
        return new Run(stage, policy).execute();
    }

    /**
     * What a deffer holds: the run of one task in one stage. A deffer may be shared by several
     * stages, and whichever scheduling thread polls it runs the task for its own stage.
     */
    private static final class Deferred<T, R> extends Task<T, R> {
        /**
         * Runs the owning Run's runTask for the wrapped task, so the result is recorded by that
         * Run rather than taken from what execute returns.
         */
        private final Runnable run;

        Deferred(Task<T, R> task, Runnable run) {
            this.run = run;
            setId(task.getId());
            shouldRunImmediately(task.isRunImmediately());
        }

        @Override
        public R execute() {
            run.run();
            return null;
        }
    }

    private final class Run {
        private final DAGStage<T, R> stage;
        private final TaskDeffer<T, R> deffer;
        /**
         * Filled before any task is dispatched and not changed afterwards, so worker threads only
         * read the map and update the counters inside it.
         */
        private final Map<Node<T, R>, AtomicInteger> waiting = new HashMap<Node<T, R>, AtomicInteger>();
        private final Map<T, ExecutionResult<T, R>> results = new ConcurrentHashMap<T, ExecutionResult<T, R>>();
        private final ConcurrentLinkedQueue<Runnable> callerQueue = new ConcurrentLinkedQueue<Runnable>();
        /**
         * Released once per runnable queued for this thread, once per task offered to the deffer
         * and once per completed task; an extra permit only causes an empty pass of the loop,
         * while a missing one would leave the thread asleep.
         */
        private final Semaphore wake = new Semaphore(0);
        private final AtomicInteger remaining = new AtomicInteger();
        private final AtomicInteger executed = new AtomicInteger();

        Run(DAGStage<T, R> stage, SchedulePolicy policy) {
            this.stage = stage;
            this.deffer = policy == SchedulePolicy.DEFERRABLE ? stage.getTaskDeffer() : null;
        }

        Pair<ExecutionResults<T, R>, ExecutionSummary> execute() {
            long start = System.currentTimeMillis();
            Collection<Node<T, R>> nodes = stage.getGraph().allNodes();
            // An empty graph leaves remaining at zero, so the wait loop is skipped and an empty
            // result set is returned.
            remaining.set(nodes.size());
            for (Node<T, R> node : nodes) {
                waiting.put(node, new AtomicInteger(node.getInComingNodes().size()));
            }
            // Example: with edges A to B, A to C, B to D and C to D, the counts start at A 0, B 1,
            // C 1 and D 2. Only A is dispatched here; B and C follow when A completes, and D
            // follows when the second of B and C completes.
            for (Node<T, R> node : nodes) {
                if (node.getInComingNodes().isEmpty()) {
                    dispatch(node);
                }
            }
            // Returns once every node has completed, which needs each node's count to reach zero
            // and so a graph without cycles.
            while (remaining.get() > 0) {
                wake.acquireUninterruptibly();
                Runnable runnable;
                while ((runnable = callerQueue.poll()) != null) {
                    runnable.run();
                }
                if (deffer != null) {
                    Task<T, R> deferred;
                    // A task taken here may belong to another stage that shares the deffer; its
                    // Deferred wrapper runs it under that stage's Run.
                    while ((deferred = pollDeffer()) != null) {
                        deferred.execute();
                    }
                }
            }
            ExecutionResults<T, R> executionResults = new ExecutionResults<T, R>();
            // Iterates the node list rather than the result map, so results come out in the
            // graph's insertion order.
            for (Node<T, R> node : nodes) {
                ExecutionResult<T, R> result = results.get(node.getValue());
                if (result != null) {
                    executionResults.add(result);
                }
            }
            // executed counts tasks whose execute was called, failed ones included; skipped tasks
            // and tasks that could not be created are left out.
            ExecutionSummary summary = ExecutionSummary.create(nodes.size(), executed.get(), start,
                    System.currentTimeMillis());
            summary.isMainThread = Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
            Log.v(TAG, "stage '%s' done: %s", stage.getName(), summary);
            return Pair.create(executionResults, summary);
        }

        private Task<T, R> pollDeffer() {
            // Priority 1 tasks, the ones marked to run immediately, are drained before any
            // priority 0 task.
            Task<T, R> task = deffer.poll(1);
            return task != null ? task : deffer.poll(0);
        }

        private void dispatch(final Node<T, R> node) {
            final Task<T, R> task;
            try {
                task = stage.newTask(node.getValue());
            } catch (RuntimeException e) {
                Log.e(TAG, e.getMessage());
                complete(node, ExecutionResult.<T, R>failed(node.getValue(), null, String.valueOf(e.getMessage())));
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runTask(node, task);
                }
            };
            // Without an executor the runnable waits in the caller queue, so every task and every
            // completion happens on the scheduling thread.
            if (executorService == null) {
                callerQueue.add(runnable);
                wake.release();
                return;
            }
            // The deffer gets the task first; only when its offer returns false does the task go
            // to the executor.
            if (deffer != null && deffer.offer(new Deferred<T, R>(task, runnable), task.isRunImmediately() ? 1 : 0)) {
                wake.release();
                return;
            }
            executorService.execute(runnable);
        }

        private void runTask(Node<T, R> node, Task<T, R> task) {
            ExecutionResults<T, R> parentResults = new ExecutionResults<T, R>();
            for (Node<T, R> parent : node.getInComingNodes()) {
                // Every parent completed before this node was dispatched, and complete stores a
                // result before dispatching, so each parent's result is already in the map.
                ExecutionResult<T, R> result = results.get(parent.getValue());
                if (result != null) {
                    parentResults.add(result);
                }
            }
            ExecutionResult<T, R> result;
            if (task.intercept(parentResults)) {
                // A skipped task is not executed and not counted in executed, but it still
                // completes, so each dependent's own intercept decides its fate.
                result = new ExecutionResult<T, R>(node.getValue(), null, 0, ExecutionSummary.create(-1, -1));
                result.skipped();
            } else {
                long begin = System.currentTimeMillis();
                try {
                    R value = task.execute();
                    node.setData(value);
                    result = ExecutionResult.success(node.getValue(), value, begin, System.currentTimeMillis());
                } catch (Throwable e) {
                    Log.e(TAG, "task '" + node.getValue() + "' failed: " + android.util.Log.getStackTraceString(e));
                    result = ExecutionResult.failed(node.getValue(), null, String.valueOf(e.getMessage()));
                }
                executed.incrementAndGet();
            }
            complete(node, result);
        }

        private void complete(Node<T, R> node, ExecutionResult<T, R> result) {
            // The result is stored before any dependent is dispatched, so a dependent's runTask
            // finds it among its parent results.
            results.put(node.getValue(), result);
            for (Node<T, R> next : node.getOutGoingNodes()) {
                if (waiting.get(next).decrementAndGet() == 0) {
                    dispatch(next);
                }
            }
            remaining.decrementAndGet();
            // Wakes the scheduling thread so that it checks remaining again after this completion.
            wake.release();
        }
    }
}
