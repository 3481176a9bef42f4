/*
 * Runs an ordered list of Worker2 tasks together and hands their results to listeners strictly in
 * the order the tasks were added, even when tasks finish out of order. addTask builds the list
 * while idle, and start subscribes the pipeline to every task and calls collectData on each. Each
 * completion then arrives through onDataFinish and dispatchResult, which caches and dispatches a
 * result only once every earlier task is finished. Listeners added late get the finished prefix
 * replayed, and the state field blocks changes to the task list after start.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.progressive.task.AbstractTask;
import me.ele.progressive.task.Worker2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Pipeline2 implements WorkerListener {
    /**
     * When AndroidInstantRuntime.support accepts $ipChange for a method's key, that method
     * forwards its arguments to ipc$dispatch and returns that value instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;
    private final UUID id = UUID.randomUUID();
    private final String name;
    /**
     * Insertion order is the dispatch order, and dispatchResult relies on indexOf against this
     * list.
     */
    private final List<Worker2> tasks = new ArrayList<>();
    private final ResultCache results = new ResultCache();
    /**
     * Checked with >= STATE_RUNNING, so both running and done count as started; volatile so a
     * write on one thread is seen by reads on another.
     */
    private volatile int state = STATE_IDLE;
    private final List<WorkerListener<Worker2>> listeners = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1485840938);
        ReportUtil.addClassCallTime(-1911555983);
    }

    public static Pipeline2 create(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62317")) {
            return (Pipeline2) change.ipc$dispatch("62317", new Object[]{name});
        }
        return new Pipeline2(name);
    }

    private Pipeline2(String name) {
        this.name = name;
    }

    public Pipeline2 addTask(Worker2 task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62300")) {
            return (Pipeline2) change.ipc$dispatch("62300", new Object[]{this, task});
        }
        // Once started the list is frozen, so a late task is silently ignored and the pipeline is
        // still returned for chaining.
        if (state >= STATE_RUNNING) {
            return this;
        }
        if (task == null) {
            return this;
        }
        task.getInfo().setTag(name);
        tasks.add(task);
        return this;
    }

    /**
     * @return Id of the pipeline
     */
    public String start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62313")) {
            return (String) change.ipc$dispatch("62313", new Object[]{this});
        }
        final String id = this.id.toString();
        // Repeated calls return the same id without subscribing or collecting again.
        if (state >= STATE_RUNNING) {
            return id;
        }
        state = STATE_RUNNING;
        // Subscribing before collectData means a completion raised during collectData already
        // finds the pipeline as a listener.
        for (Worker2 task : tasks) {
            task.addListener(this);
            task.collectData();
        }
        return id;
    }

    @Override // WorkerListener
    public void onDataFinish(AbstractTask task, Result2 result) {
        dispatchResult((Worker2) task, result);
    }

    public void dispatchResult(Worker2 task, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62342")) {
            change.ipc$dispatch("62342", new Object[]{this, task, result});
            return;
        }
        // Done is recorded as soon as every task reports finished, before this result is itself
        // dispatched.
        if (allTasksReady()) {
            state = STATE_DONE;
        }
        // A task that is not in this pipeline gives index -1 and is ignored.
        final int index = tasks.indexOf(task);
        if (index < 0) {
            return;
        }
        // Example with tasks A, B, C where C finishes first: index is 2 and A is unfinished, so C
        // is neither cached nor dispatched yet.
        boolean allPreReady = true;
        for (int i = 0; i < index; i++) {
            if (!tasks.get(i).isFinished()) {
                allPreReady = false;
                break;
            }
        }
        if (!allPreReady) {
            return;
        }
        // Listeners are reached through the task's own dispatchFinish rather than being called
        // directly.
        results.cacheResult(task.getId(), result);
        for (WorkerListener<Worker2> listener : listeners) {
            task.dispatchFinish(task, listener, result);
        }
        // check forward tasks
        for (int i = index; i < tasks.size(); i++) {
            // Continuing the example, when A and then B finish, B's call walks forward from its
            // own index: B is skipped as already cached, C is finished with nothing cached, so C's
            // getResult is cached and dispatched; the walk stops at the first unfinished task.
            Worker2 nextTask = tasks.get(i);
            if (!nextTask.isFinished()) {
                break;
            }
            final String nextTaskId = nextTask.getId();
            // A task whose id already yields a cached result has been dispatched, including the
            // current task cached above, so it is skipped.
            if (results.takeResult(nextTaskId) != null) {
                continue;
            }
            Result2 nextResult = nextTask.getResult();
            results.cacheResult(nextTaskId, nextResult);
            for (WorkerListener<Worker2> listener : listeners) {
                nextTask.dispatchFinish(nextTask, listener, nextResult);
            }
        }
    }

    public void addListener(WorkerListener<Worker2> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62363")) {
            change.ipc$dispatch("62363", new Object[]{this, listener});
            return;
        }
        // A duplicate listener is ignored, so it is never added or replayed twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Check if forward tasks are ready and dispatch all ready tasks
        for (Worker2 task : tasks) {
            if (!task.isFinished()) {
                break;
            }
            // The replay goes to the new listener only, in task order up to the first unfinished
            // task; when the cache yields nothing, the task's own getResult is used.
            Result2 result = results.takeResult(task.getId());
            if (result == null) {
                result = task.getResult();
            }
            task.dispatchFinish(task, listener, result);
        }
    }

    public void removeListener(WorkerListener<Worker2> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62374")) {
            change.ipc$dispatch("62374", new Object[]{this, listener});
            return;
        }
        listeners.remove(listener);
    }

    public void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62368")) {
            change.ipc$dispatch("62368", new Object[]{this});
            return;
        }
        // Also unsubscribes the pipeline from its tasks, so later completions no longer reach
        // dispatchResult, and start cannot resubscribe because it returns early once running.
        for (Worker2 task : tasks) {
            task.removeListener(this);
        }
        listeners.clear();
    }

    private boolean allTasksReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62303")) {
            return (Boolean) change.ipc$dispatch("62303", new Object[]{this});
        }
        // Returns true for an empty task list.
        for (Worker2 task : tasks) {
            if (!task.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the same string that start returns and that PipelineRegistry uses as its map key.
     */
    public final String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62325")) {
            return (String) change.ipc$dispatch("62325", new Object[]{this});
        }
        return id.toString();
    }
}
