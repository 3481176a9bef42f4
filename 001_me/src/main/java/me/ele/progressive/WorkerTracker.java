/*
 * Reports worker lifecycle stages to APFAnswers under the point WMProgressive, tagging each record
 * with the worker's context name as bizCode, its biz type and the stage. Begin stages only record;
 * end stages also publish a flat string summary map to DataHub through publishSummary. Timings
 * come from the worker's stageTimer, with per-listener figures looked up by
 * StageTimer.getWorkerId(listener); prefetch calls pass no listener, while execute calls pass the
 * listener being served. Crashes are recorded at Error level with the stack trace and the root
 * input.
 */
package me.ele.progressive;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.progressive.worker.StageTimer;
import me.ele.progressive.worker.Worker2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WorkerTracker {
    private static transient IpChange $ipChange;

    public static void reportPrefetchBegin(@NonNull Worker2 worker) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67791")) {
            $ipChange.ipc$dispatch("67791", new Object[]{worker});
            return;
        }
        // With no listener, only worker-level timing and the timeline are recorded.
        report(worker, "prefetchBegin", null);
    }

    public static void reportPrefetchEnd(@NonNull Worker2 worker) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67799")) {
            $ipChange.ipc$dispatch("67799", new Object[]{worker});
            return;
        }
        report(worker, "prefetchEnd", null);
        // The prefetch summary has no listener suffix on its keys.
        publishSummary(worker, null);
    }

    public static void reportExecuteBegin(@NonNull Worker2 worker, ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67807")) {
            $ipChange.ipc$dispatch("67807", new Object[]{worker, listener});
            return;
        }
        report(worker, "executeBegin", listener);
    }

    public static void reportExecuteEnd(@NonNull Worker2 worker,  ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67834")) {
            $ipChange.ipc$dispatch("67834", new Object[]{worker, listener});
            return;
        }
        report(worker, "executeEnd", listener);
        publishSummary(worker, listener);
    }

    public static void reportCrash(@NonNull Worker2 worker, Exception exception) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67815")) {
            $ipChange.ipc$dispatch("67815", new Object[]{worker, exception});
            return;
        }
        // For a worker added to a WorkerStream, the context name is the stream's name.
        String bizCode = worker.getContext().getName();
        HashMap<String, Object> values = new HashMap<>();
        final WorkerInput rootWorker = worker.getRootWorker();
        values.put("exception", LogFacade.stackTraceOf(exception));
        values.put("input", rootWorker);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("bizCode", bizCode);
        tags.put("worker", worker.getBizType());
        tags.put("stage", "crash");
        tags.put("point", "WMProgressive");
        // Recorded with count 1 at Error level, whereas stage reports use Info.
        APFAnswers.getInstance().recordTimingWithModifier("WMProgressive", 1L, values, tags, "waimai", LogLevel2.Error);
    }

    private static void report(@NonNull Worker2 worker, String stage, ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67863")) {
            $ipChange.ipc$dispatch("67863", new Object[]{worker, stage, listener});
            return;
        }
        String bizCode = worker.getContext().getName();
        HashMap<String, Object> values = new HashMap<>();
        // timeline is the wall-clock time of this report in milliseconds.
        values.put("timeline", System.currentTimeMillis());

        long beginTime = worker.stageTimer.getPrefetchBeginTime();
        // Timer values of zero or below count as not recorded and are left out; registerTime below
        // follows the same rule.
        if (beginTime > 0) {
            values.put("prefetchBeginTime", beginTime);
        }
        long prefetchDuration = worker.stageTimer.getPrefetchDuration();
        if (prefetchDuration > 0) {
            values.put("prefetchDuration", prefetchDuration);
        }
        Map<String, String> extra = new HashMap<>();
        if (listener != null) {
            String key = listener.getName();
            // Falls back to the listener's simple class name when its name is empty; an anonymous
            // listener class gives an empty simple name.
            if (TextUtils.isEmpty(key)) {
                key = listener.getClass().getSimpleName();
            }
            // Both per-listener timings are looked up under the same id from
            // StageTimer.getWorkerId.
            long executeDuration = worker.stageTimer.getExecuteDuration(StageTimer.getWorkerId(listener));
            long timerEnd = worker.stageTimer.getStageEnd(StageTimer.getWorkerId(listener));
            if (timerEnd > 0) {
                values.put("registerTime", timerEnd);
            }
            // executeDuration is written even when it is zero, unlike the other timings; every
            // extra entry is a string and is merged into values.
            extra.put("executeDuration", String.valueOf(executeDuration));
            extra.put("workerListenerName", key);
            Map<String, Object> stats = worker.getStats();
            if (stats != null) {
                extra.put("performance", JSONObject.toJSONString(stats));
            }
        }
        values.putAll(extra);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("bizCode", bizCode);
        tags.put("worker", worker.getBizType());
        tags.put("stage", stage);
        tags.put("point", "WMProgressive");
        APFAnswers.getInstance().recordTimingWithModifier("WMProgressive", 1L, values, tags, "waimai", LogLevel2.Info);
    }

    private static void publishSummary(@NonNull Worker2 worker, ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = WorkerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67850")) {
            $ipChange.ipc$dispatch("67850", new Object[]{worker, listener});
            return;
        }
        // Every summary key starts with the context name and biz type; for name home and type list
        // the prefix is home-list.
        String key = worker.getContext().getName() + "-" + worker.getBizType();
        Map<String, String> summary = new HashMap<>();
        long prefetchDuration = worker.stageTimer.getPrefetchDuration();
        String listener_s = "";
        if (listener != null) {
            listener_s = listener.getName();
            if (TextUtils.isEmpty(listener_s)) {
                listener_s = listener.getClass().getSimpleName();
            }
        }
        Map<String, Object> stats = worker.getStats();

        // Performance is written whatever stats holds, while report skips stats that are null.
        summary.put(key + "-performance", JSONObject.toJSONString(stats));

        // With no listener, getWorkerId receives null.
        long executeDuration = worker.stageTimer.getExecuteDuration(StageTimer.getWorkerId(listener));
        if (prefetchDuration > 0) {
            summary.put(key + "-prefetch", String.valueOf(prefetchDuration));
        }
        if (executeDuration > 0) {
            // Listener-specific keys get a -name suffix: with listener feed and an execute
            // duration of 120, the entry is home-list-execute-feed mapped to "120"; with no
            // listener the suffix is dropped.
            summary.put(key + "-execute" + (TextUtils.isEmpty(listener_s) ? "" : ("-" + listener_s)), String.valueOf(executeDuration));
        }
        long beginTime = worker.stageTimer.getPrefetchBeginTime();
        if (beginTime > 0) {
            summary.put(key + "-prefetchBegin" + (TextUtils.isEmpty(listener_s) ? "" : ("-" + listener_s)), String.valueOf(beginTime));
        }
        long timerEnd = worker.stageTimer.getStageEnd(StageTimer.getWorkerId(listener));
        if (timerEnd > 0) {
            summary.put(key + "-register" + (TextUtils.isEmpty(listener_s) ? "" : ("-" + listener_s)), String.valueOf(timerEnd));
        }

        DataHub.getInstance().publish("WMProgressive", summary);
    }
}
