/*
 * Reports a ProgressiveWorker's lifecycle to two sinks. Each public method names a stage.
 * reportStage sends one Info-level APFAnswers event under the "WMProgressive" point, carrying the
 * worker's business and worker names and its timer readings. The two End methods also call
 * publishStats, which publishes a flat string map to DataHub. Listener-specific fields (execute
 * duration, data-ready time, statistics) are added only when a listener is given, and the prefetch
 * methods always pass null. reportCrash sends an Error-level event carrying the stack trace and
 * the worker's input.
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

import me.ele.log.LogUtil2;
import me.ele.progressive.worker.PrefetchTimer;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WorkerReporter {
    private static transient IpChange $ipChange;

    // 预取开始

    public static void reportPrefetchBegin(@NonNull ProgressiveWorker worker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83452")) {
            change.ipc$dispatch("83452", new Object[]{worker});
            return;
        }
        // With a null listener, only the timeline and prefetch timings are reported.
        reportStage(worker, "prefetchBegin", null);
    }

    // 预取结束
    public static void reportPrefetchEnd(@NonNull ProgressiveWorker worker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83460")) {
            change.ipc$dispatch("83460", new Object[]{worker});
            return;
        }
        reportStage(worker, "prefetchEnd", null);
        // Runs after the stage event. With no listener, the DataHub keys carry no listener-name
        // suffix.
        publishStats(worker, null);

    }

    // 执行前状态

    public static void reportExecuteBegin(@NonNull ProgressiveWorker worker, ResultListener<ProgressiveWorker> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83470")) {
            change.ipc$dispatch("83470", new Object[]{worker, listener});
            return;
        }
        reportStage(worker, "executeBegin", listener);
    }


    // 执行后状态

    public static void reportExecuteEnd(@NonNull ProgressiveWorker worker, ResultListener<ProgressiveWorker> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83491")) {
            change.ipc$dispatch("83491", new Object[]{worker, listener});
            return;
        }
        reportStage(worker, "executeEnd", listener);
        // The listener scopes the execute and register timings, and it becomes the suffix of their
        // DataHub keys.
        publishStats(worker, listener);
    }


    // 运行异常
    public static void reportCrash(@NonNull ProgressiveWorker worker, Exception e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83483")) {
            change.ipc$dispatch("83483", new Object[]{worker, e});
            return;
        }

        String bizCode = worker.getBizName();

        HashMap<String, Object> value = new HashMap<>();
        Payload input = worker.getInput();
        // The stack trace is flattened to a string, while the input Payload is put into the map as
        // the object itself.
        value.put("exception", LogUtil2.stackToString(e));
        value.put("input", input);

        HashMap<String, String> pointInfo = new HashMap<>();
        pointInfo.put("bizCode", bizCode);
        pointInfo.put("worker", worker.getWorkerName());
        pointInfo.put("stage", "crash");
        pointInfo.put("point", "WMProgressive");

        // Uses the same event name, count 1 and point as reportStage, but with Error level and
        // stage "crash", so crashes share the stage dimension.
        APFAnswers.getInstance().trackTimingWithBuilder("WMProgressive", 1L, value, pointInfo, "waimai", LogLevel2.Error);



    }

    private static void reportStage(@NonNull ProgressiveWorker worker, String stage, ResultListener<ProgressiveWorker> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83509")) {
            change.ipc$dispatch("83509", new Object[]{worker, stage, listener});
            return;
        }


        String bizCode = worker.getBizName();

        HashMap<String, Object> value = new HashMap<>();
        // The wall-clock time of the report, always present, unlike the timer fields below.
        value.put("timeline", System.currentTimeMillis());
        long t1 = worker.timer.getBeginTime();
        // A timer reading of zero or less counts as not recorded, and its key is left out rather
        // than sent as 0.
        if (t1 > 0)
            value.put("prefetchBeginTime", t1);
        long t2 = worker.timer.getTotalDuration();
        if (t2 > 0)
            value.put("prefetchDuration", t2);

        Map<String, String> extra = new HashMap<>();

        if (listener != null) {
            String listenName = listener.getName();
            // Falls back to the class's simple name when getName() is null or empty. For an
            // anonymous class, getSimpleName() is itself empty.
            if (TextUtils.isEmpty(listenName))
                listenName = listener.getClass().getSimpleName();

            // The value is stored as a string and merged into value at the end, so it sits beside
            // the numeric timing fields.
            extra.put("executeDuration", String.valueOf(worker.timer.getExecuteDuration(PrefetchTimer.getWorkerId(listener))));
            extra.put("workerListenerName", listenName);

            long t3 = worker.timer.getDataReadyTime(PrefetchTimer.getWorkerId(listener));
            if (t3 > 0)
                value.put("registerTime", t3);
            // Statistics are serialized to JSON only when a listener is given and the worker
            // returns a non-null map.
            Map<String, Object> stats = worker.getStatistics();
            if (stats != null) {
                extra.put("performance", JSONObject.toJSONString(stats));
            }
        }
        value.putAll(extra);
        HashMap<String, String> pointInfo = new HashMap<>();
        pointInfo.put("bizCode", bizCode);
        pointInfo.put("worker", worker.getWorkerName());
        pointInfo.put("stage", stage);
        pointInfo.put("point", "WMProgressive");

        APFAnswers.getInstance().trackTimingWithBuilder("WMProgressive", 1L, value, pointInfo, "waimai", LogLevel2.Info);

    }

    private static void publishStats(@NonNull ProgressiveWorker worker, ResultListener<ProgressiveWorker> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83496")) {
            change.ipc$dispatch("83496", new Object[]{worker, listener});
            return;
        }

        // WMProgressive  payload: bizCode + ProgressiveWorker-listener

        String key = worker.getBizName() + "-" + worker.getWorkerName();

        HashMap<String, String> payload = new HashMap<>();
        long t1 = worker.timer.getTotalDuration();
        String listenName = "";
        if (listener != null) {
            listenName = listener.getName();
            if (TextUtils.isEmpty(listenName))
                listenName = listener.getClass().getSimpleName();
        }

        Map<String, Object> stats = worker.getStatistics();
        // The performance entry is written on every call, without the listener or null checks that
        // reportStage applies.
        payload.put(key + "-performance", JSONObject.toJSONString(stats));


        // Uses the same PrefetchTimer lookup as reportStage, so both sinks report the same execute
        // duration and data-ready time for a listener.
        long t2 = worker.timer.getExecuteDuration(PrefetchTimer.getWorkerId(listener));
        // Only positive timings are published. The total prefetch duration has no listener suffix,
        // while execute, prefetchBegin and register add "-" plus the name when one is known.
        if (t1 > 0)
            payload.put(key + "-prefetch", String.valueOf(t1));
        if (t2 > 0)
            payload.put(key + "-execute" + (TextUtils.isEmpty(listenName) ? "" : "-" + listenName), String.valueOf(t2));
        long t3 = worker.timer.getBeginTime();
        if (t3 > 0)
            payload.put(key + "-prefetchBegin" + (TextUtils.isEmpty(listenName) ? "" : "-" + listenName), String.valueOf(t3));
        long t4 = worker.timer.getDataReadyTime(PrefetchTimer.getWorkerId(listener));
        if (t4 > 0)
            payload.put(key + "-register" + (TextUtils.isEmpty(listenName) ? "" : "-" + listenName), String.valueOf(t4));

        // Every value in the map is a string, converted above with String.valueOf or JSON
        // serialization.
        DataHub.getInstance().publish("WMProgressive", payload);
    }


}
