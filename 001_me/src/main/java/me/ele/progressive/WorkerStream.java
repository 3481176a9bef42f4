/*
 * Runs an ordered list of workers and hands their results to the stream's listeners in list order,
 * even when workers finish out of order. Workers are added while idle; start() subscribes the
 * stream to each worker and calls collectData. Each finish arrives in onWorkerData, which delivers
 * a result only once every earlier worker has finished and then flushes the finished workers after
 * it. The per-stream WorkerCache, keyed by scene name, marks results already handed out so the
 * flush does not repeat them, and addListener replays finished leading results to late listeners.
 */
package me.ele.progressive;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ele.progressive.worker.AbstractWorker;
import me.ele.progressive.worker.Worker2;
import me.ele.progressive.worker.WorkerParameters;

public class WorkerStream implements ProgressiveListener {
    private static transient IpChange $ipChange;

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_FINISHED = 2;

    private final String streamName;
    /**
     * Random per instance; its text is the id that start() and getUuid return and that
     * StreamRegistry stores the stream under.
     */
    private final UUID uuid = UUID.randomUUID();
    private final List<Worker2> workers = new ArrayList<>();
    /**
     * Holds delivered results by scene name; onWorkerData and addListener remove entries as they
     * pass over them.
     */
    private final WorkerCache cache = new WorkerCache();
    /**
     * Moves from IDLE to STARTED in start(), and to FINISHED in onWorkerData once every worker has
     * finished; it is volatile, so getState sees the latest value from any thread.
     */
    private volatile int state = STATE_IDLE;
    private final List<ProgressiveListener<Worker2>> listeners = new ArrayList<>();

    private WorkerStream(String streamName) {
        this.streamName = streamName;
    }

    /**
     * create WorkerStream instance
     *
     * @param streamName name set on the context of each added worker
     * @return new WorkerStream instance
     */
    public static WorkerStream create(String streamName) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67859")) {
            return (WorkerStream) $ipChange.ipc$dispatch("67859", new Object[]{streamName});
        }
        return new WorkerStream(streamName);
    }

    /**
     * Returns this for chaining, and list order becomes delivery order. The worker's context name
     * is overwritten with the stream name, so findWorker matches it by that name plus its type.
     */
    @MainThread
    public WorkerStream addWorker(Worker2 worker) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67797")) {
            return (WorkerStream) $ipChange.ipc$dispatch("67797", new Object[]{this, worker});
        }
        // Once start() has run, added workers are ignored and the chain continues.
        if (state >= STATE_STARTED) {
            // already started
            return this;
        }
        if (worker == null) {
            return this;
        }
        // update stream name
        worker.getContext().setName(streamName);

        workers.add(worker);
        return this;
    }

    /**
     * Linear scan that returns the first worker whose context name and type equal the arguments;
     * TextUtils.equals treats two nulls as equal.
     */
    @MainThread
    @Nullable
    public Worker2 findWorker(String workerName, String workerType) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67909")) {
            return (Worker2) $ipChange.ipc$dispatch("67909", new Object[]{this, workerName, workerType});
        }
        for (Worker2 worker : workers) {
            WorkerParameters ctx = worker.getContext();
            String sName = ctx.getName();
            String sType = ctx.getType();

            if (TextUtils.equals(workerName, sName)
                    && TextUtils.equals(workerType, sType)) {
                return worker;
            }
        }
        return null;
    }

    @MainThread
    public String start() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67832")) {
            return (String) $ipChange.ipc$dispatch("67832", new Object[]{this});
        }
        String ret = uuid.toString();
        if (state >= STATE_STARTED) {
            // already started
            return ret;
        }
        state = STATE_STARTED;
        for (Worker2 worker : workers) {
            // The stream subscribes before collectData so that a result produced during that call
            // still reaches onDataFinish.
            worker.addListener(this);
            worker.collectData();
        }
        return ret;
    }

    @Override
    public void onDataFinish(AbstractWorker worker, Result result) {
        onWorkerData((Worker2) worker, result);
    }

    /**
     * delivers a worker's result, and the results of finished workers after it,
     * once all workers before it have finished
     */
    public void onWorkerData(Worker2 worker, Result result) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67918")) {
            $ipChange.ipc$dispatch("67918", new Object[]{this, worker, result});
            return;
        }
        if (allWorkersFinished()) {
            state = STATE_FINISHED;
        }
        // find the position of current worker msg
        int i = workers.indexOf(worker);
        if (i < 0) {
            return;
        }
        // judge whether in front of current position all remained workers are finished
        boolean forward = true;
        int j = 0;
        while (j < i) {
            Worker2 w = workers.get(j++);
            if (!w.isFinished()) {
                forward = false;
                break;
            }
        }
        // While an earlier worker is still running, this result is held back; the flush loop
        // delivers it later through getResult, when that earlier worker finishes.
        if (!forward) {
            return;
        }

        // Recording the result under its scene name makes the flush loop below skip this worker,
        // because its remove returns non-null.
        cache.put(worker.getSceneName(), result);
        for (ProgressiveListener<Worker2> listener : listeners) {
            worker.notifyListener(worker, listener, result);
        }
        // Example with workers A, B, C where C and then B finish first: both calls return early.
        // When A finishes it is delivered, and its entry is removed and skipped; B and C find no
        // entry, so they are read with getResult, cached and delivered, giving the order A, B, C.
        // The loop stops at the first unfinished worker.
        for (j = i; j < workers.size(); j++) {
            Worker2 w = workers.get(j);
            if (!w.isFinished()) {
                break;
            }
            String sceneName = w.getSceneName();
            // An entry that is present means the result was already handed out, so it is removed
            // and not sent again.
            Result existedCacheValue = cache.remove(sceneName);
            if (existedCacheValue == null) {
                Result v = w.getResult();
                cache.put(sceneName, v);
                for (ProgressiveListener<Worker2> listener : listeners) {
                    w.notifyListener(w, listener, v);
                }
            }
        }
    }

    public void onEvent(String event, Object payload) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67935")) {
            $ipChange.ipc$dispatch("67935", new Object[]{this, event, payload});
            return;
        }
        for (Worker2 worker : workers) {
            worker.onEvent(event, payload);
        }
    }

    public void addListener(ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67946")) {
            $ipChange.ipc$dispatch("67946", new Object[]{this, listener});
            return;
        }
        // A listener that is already registered is ignored, so it never gets the replay twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Replays the results of the finished leading workers in order. onListenerAdded is still
        // called on the first unfinished worker before the loop stops; finished workers after it
        // are left for the flush in onWorkerData.
        for (Worker2 worker : workers) {
            worker.onListenerAdded(listener);
            if (!worker.isFinished()) {
                break;
            }
            // Prefers the recorded result and removes it, falling back to getResult when none is
            // recorded.
            Result cacheResult = cache.remove(worker.getSceneName());
            if (cacheResult == null) {
                cacheResult = worker.getResult();
            }
            worker.notifyListener(worker, listener, cacheResult);
        }
    }

    public void removeListener(ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67983")) {
            $ipChange.ipc$dispatch("67983", new Object[]{this, listener});
            return;
        }
        listeners.remove(listener);
    }

    /**
     * detaches this stream from its workers and drops all listeners
     */
    public void release() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67958")) {
            $ipChange.ipc$dispatch("67958", new Object[]{this});
            return;
        }
        // Workers stay in the list and the stream stays registered; only the stream's subscription
        // on each worker and its own listeners are dropped.
        for (Worker2 worker : workers) {
            worker.removeListener(this);
        }
        listeners.clear();
    }

    public void cancel() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67969")) {
            $ipChange.ipc$dispatch("67969", new Object[]{this});
            return;
        }
        // Unlike release, this clears every listener on each worker, including any that other code
        // added to the worker.
        for (Worker2 worker : workers) {
            worker.clearListeners();
        }
        listeners.clear();
    }

    private boolean allWorkersFinished() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67811")) {
            return (Boolean) $ipChange.ipc$dispatch("67811", new Object[]{this});
        }
        for (Worker2 worker : workers) {
            if (!worker.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public final String getUuid() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67891")) {
            return (String) $ipChange.ipc$dispatch("67891", new Object[]{this});
        }
        return uuid.toString();
    }

    public final int getState() {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67878")) {
            return (Integer) $ipChange.ipc$dispatch("67878", new Object[]{this});
        }
        return state;
    }

    public void dump(PrintWriter writer) {
        IpChange $ipChange = WorkerStream.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67868")) {
            $ipChange.ipc$dispatch("67868", new Object[]{this, writer});
            return;
        }
        for (Worker2 worker : workers) {
            worker.dump(writer);
        }
        writer.flush();
    }
}
