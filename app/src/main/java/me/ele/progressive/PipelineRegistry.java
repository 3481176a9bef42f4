/*
 * Keeps a process-wide map from pipeline id to Pipeline2 so other code can reach a started
 * pipeline by its id string alone. register starts the pipeline and stores it under the id that
 * start returns, the listener methods look the id up and forward to that pipeline, and remove
 * drops the entry. attach works outside the map, running a single task and storing its result in
 * ResultCache under keys chosen by the caller.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.progressive.task.Worker2;

import java.util.HashMap;
import java.util.Map;

public class PipelineRegistry {
    private static transient IpChange $ipChange;
    /**
     * Created in the static block and keyed by the UUID string from Pipeline2.start.
     */
    private static final Map<String, Pipeline2> pipelines;

    static {
        ReportUtil.addClassCallTime(1834525219);
        pipelines = new HashMap<>();
    }

    public static String register(Pipeline2 pipeline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62299")) {
            return (String) change.ipc$dispatch("62299", new Object[]{pipeline});
        }
        // Registering also starts the pipeline; since start returns a fixed id, registering the
        // same pipeline twice yields the same key and keeps the first entry.
        final String pipelineId = pipeline.start();
        if (pipelines.containsKey(pipelineId)) {
            return pipelineId;
        }
        pipelines.put(pipelineId, pipeline);
        return pipelineId;
    }

    /**
     * Runs the task on its own and caches its result under the given
     * pipelineKey and taskKey.
     */
    public static void attach(Worker2 task, String pipelineKey, String taskKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62347")) {
            change.ipc$dispatch("62347", new Object[]{task, pipelineKey, taskKey});
            return;
        }
        // A null task returns without tagging, subscribing or storing anything.
        if (task == null) {
            return;
        }
        task.getInfo().setTag(pipelineKey);
        // Added before collectData so a completion raised during collection already has this
        // listener.
        task.addListener((worker, result) -> deliverResult(pipelineKey, taskKey, worker, result));
        task.collectData();
    }

    private static void deliverResult(String pipelineKey, String taskKey, Worker2 worker, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62306")) {
            change.ipc$dispatch("62306", new Object[]{pipelineKey, taskKey, worker, result});
            return;
        }
        ResultCache.storeResult(pipelineKey, taskKey, result);
    }

    public static boolean addListener(String pipelineId, WorkerListener<Worker2> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62321")) {
            return (Boolean) change.ipc$dispatch("62321", new Object[]{pipelineId, listener});
        }
        Pipeline2 pipeline = pipelines.get(pipelineId);
        // An unknown id returns false and the listener is kept nowhere, so it receives nothing if
        // that pipeline is registered later.
        if (pipeline == null) {
            return false;
        }
        pipeline.addListener(listener);
        return true;
    }

    public static boolean removeListener(String pipelineId, WorkerListener<Worker2> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62369")) {
            return (Boolean) change.ipc$dispatch("62369", new Object[]{pipelineId, listener});
        }
        Pipeline2 pipeline = pipelines.get(pipelineId);
        // Unlike addListener, an unknown id still returns true, so the result does not tell
        // whether anything was removed.
        if (pipeline == null) {
            return true;
        }
        pipeline.removeListener(listener);
        return true;
    }

    public static boolean clearListeners(String pipelineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62352")) {
            return (Boolean) change.ipc$dispatch("62352", new Object[]{pipelineId});
        }
        Pipeline2 pipeline = pipelines.get(pipelineId);
        // Unknown ids also return true here.
        if (pipeline == null) {
            return true;
        }
        pipeline.clearListeners();
        return true;
    }

    public static boolean remove(String pipelineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62337")) {
            return (Boolean) change.ipc$dispatch("62337", new Object[]{pipelineId});
        }
        // True only when an entry existed; only the map entry is dropped, so listeners and task
        // subscriptions remain until clearListeners is called.
        return pipelines.remove(pipelineId) != null;
    }
}
