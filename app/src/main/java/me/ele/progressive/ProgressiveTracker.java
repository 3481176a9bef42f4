/*
 * Reports the lifecycle of a Worker2 (prefetch begin and end, execute begin and end, crash) as
 * "WMShopGuide" timing events through APFAnswers, and at each end stage also publishes duration
 * metrics to DataHub under "WMProgressive". The public methods hand off to trackStage, and the two
 * end methods then call publishTiming, while trackCrash builds its own error-level event.
 * Durations come from the worker's timer field: getTotalTime for prefetch, and getDuration keyed
 * by TaskTimer.keyOf(listener) for execution. Every method first asks AndroidInstantRuntime
 * whether $ipChange supports its id and, if so, forwards its arguments there and skips its own
 * body.
 */
package me.ele.progressive;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.ali.ha.datahub.DataHub;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.progressive.task.TaskTimer;
import me.ele.progressive.task.Worker2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProgressiveTracker {
  /**
   * Static hook shared by all methods; when it supports a method's id, that method's own logic
   * does not run.
   */
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(610211998);
  }

  public static void trackPrefetchBegin(@NonNull Worker2 worker) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62292")) {
      $ipChange.ipc$dispatch("62292", new Object[]{worker});
    } else {


      trackStage(worker, "prefetchBegin", null);
    }
  }

  public static void trackPrefetchEnd(@NonNull Worker2 worker) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62296")) {
      $ipChange.ipc$dispatch("62296", new Object[]{worker});
    } else {


      trackStage(worker, "prefetchEnd", null);
      // Passing a null listener means no listener name is appended to the execute metric key.
      publishTiming(worker, null);
    }
  }

  public static void trackExecuteBegin(@NonNull Worker2 worker, WorkerListener<Worker2> listener) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62302")) {
      $ipChange.ipc$dispatch("62302", new Object[]{worker, listener});
    } else {


      trackStage(worker, "executeBegin", listener);
    }
  }

  public static void trackExecuteEnd(@NonNull Worker2 worker, WorkerListener<Worker2> listener) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62322")) {
      $ipChange.ipc$dispatch("62322", new Object[]{worker, listener});
    } else {


      trackStage(worker, "executeEnd", listener);
      // Stage event is sent before metrics, so both carry durations read from the same timer
      // state.
      publishTiming(worker, listener);
    }
  }

  public static void trackCrash(@NonNull Worker2 worker, Exception exception) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62315")) {
      $ipChange.ipc$dispatch("62315", new Object[]{worker, exception});
    } else {


      // The crash event uses the same event name and tag keys as trackStage, but with stage
      // "crash", the formatted stack trace and the parent task as values, and LogLevel2.Error.
      String bizCode = worker.getInfo().getTag();
      Map<String, Object> val = new HashMap<>();
      DataMap input = worker.getParentTask();
      val.put("exception", LogFacade.formatStackTrace(exception));
      val.put("input", input);

      Map<String, String> tag = new HashMap<>();
      tag.put("bizCode", bizCode);
      tag.put("worker", worker.getName3());
      tag.put("stage", "crash");
      tag.put("point", "WMProgressive");
      APFAnswers.getInstance().trackTimingWithType("WMShopGuide", 1L, val, tag, "waimai", LogLevel2.Error);

    }
  }

  private static void trackStage(@NonNull Worker2 worker, String stage, WorkerListener<Worker2> listener) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62346")) {
      $ipChange.ipc$dispatch("62346", new Object[]{worker, stage, listener});
    } else {


      String bizCode = worker.getInfo().getTag();
      Map<String, Object> val = new HashMap<>();

      // Wall-clock milliseconds at the moment the stage is reported, so consecutive stages can be
      // ordered by it.
      val.put("timeline", System.currentTimeMillis());
      long prefetchDuration = worker.timer.getTotalTime();
      // Non-positive totals are left out, so begin events before any timing carry no
      // prefetchDuration.
      if (prefetchDuration > 0) {
        val.put("prefetchDuration", prefetchDuration);
      }
      Map<String, Object> customerData= new HashMap<>();
      if (listener != null) {
        String workerListenerName = listener.getName();
        // An empty listener name falls back to the listener's simple class name.
        if(TextUtils.isEmpty(workerListenerName)){
          workerListenerName=listener.getClass().getSimpleName();
        }
        // Stored as a String, unlike the numeric timeline and prefetchDuration values.
        customerData.put("executeDuration", String.valueOf(worker.timer.getDuration(TaskTimer.keyOf(listener))));
        customerData.put("workerListenerName", workerListenerName);
      }
      // customerData stays empty when the listener is null, so nothing is merged in that case.
      val.putAll(customerData);
      Map<String, String> tag = new HashMap<>();
      tag.put("bizCode", bizCode);
      tag.put("worker", worker.getName3());
      tag.put("stage", stage);
      tag.put("point", "WMProgressive");
      APFAnswers.getInstance().trackTimingWithType("WMShopGuide", 1L, val, tag, "waimai", LogLevel2.Info);

    }
  }

  private static void publishTiming(@NonNull Worker2 worker, WorkerListener<Worker2> listener) {
    IpChange $ipChange = ProgressiveTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62332")) {
      $ipChange.ipc$dispatch("62332", new Object[]{worker, listener});
    } else {


      // For tag "shop" and worker name "menu" the event prefix is "shop-menu".
      String event = worker.getInfo().getTag() + "-" + worker.getName3();

      Map<String, String> metrics = new HashMap<>();

      long executeDuration;
      long prefetchDuration= worker.timer.getTotalTime();
      String workerListenerName = "";
      if (listener != null) {
        workerListenerName=listener.getName();
        workerListenerName = TextUtils.isEmpty(workerListenerName) ? listener.getClass().getSimpleName() : workerListenerName;
      }
      // Read even when listener is null; the key then comes from TaskTimer.keyOf(null).
      executeDuration = worker.timer.getDuration(TaskTimer.keyOf(listener));

      // metric keys: bizCode-worker-prefetch and bizCode-worker-execute[-listenerName]
      if (prefetchDuration > 0) {
        metrics.put(event + "-prefetch", String.valueOf(prefetchDuration));
      }
      // With that prefix, listener "Loader" and 120 ms, the entry is "shop-menu-execute-Loader" ->
      // "120"; a zero duration adds no entry.
      if(executeDuration>0){
        metrics.put(event + "-execute" + (TextUtils.isEmpty(workerListenerName) ? "" : ("-" + workerListenerName)),
                String.valueOf(executeDuration));
      }




      // Published even when both durations were non-positive and the map is empty.
      DataHub.getInstance().publish("WMProgressive", metrics);
    }
  }

}
