/*
 * Forwards monitoring events to AppMonitor (AMS) and to APFAnswers, with every send gated by
 * UniapiStatConfig. commitStat is the only entry that can reach both sinks: it asks the config
 * separately about each one and registers the point with AMS before committing to it. commitCount,
 * commitSuccess and commitFail consult only the AMS decision, and register consults only the AMS
 * whitelist. Registration state is shared across all calls through the static REGISTERED map,
 * keyed by module and point. Each public method swallows every Throwable, so a monitoring failure
 * never reaches the caller.
 */
package me.ele.android.mega_kit.ability.inject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.inject.IMonitor;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * IMonitor 实现, 接入 AMS + Answer.
 */
public class ELMMonitorImpl implements IMonitor {

  /**
   * Every method reads this first; when AndroidInstantRuntime.support reports a handler for the
   * method's id string, the arguments are forwarded to ipc$dispatch and the body below is skipped.
   */
  private static transient IpChange $ipChange;
  private static final ELMMonitorImpl INSTANCE = new ELMMonitorImpl();

  /**
   * 已注册过的 (module$point), 避免重复注册.
   */
  private static final ConcurrentHashMap<String, Boolean> REGISTERED = new ConcurrentHashMap<>();

  /**
   * Returns the single instance created when the class loads, unless a dispatch handler supplies
   * another.
   */
  public static ELMMonitorImpl getInstance() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73238")) {

       return (ELMMonitorImpl) ipChange.ipc$dispatch("73238", new Object[0]);

    }
    return INSTANCE;
  }

  @Override
  public void commitStat(@NonNull String module, @NonNull String monitorPoint,
                         @NonNull Map<String, String> dimensions, @NonNull Map<String, Double> measures) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73209")) {

       ipChange.ipc$dispatch("73209", new Object[]{this, module, monitorPoint, dimensions, measures});

       return;

    }
    try {
      // 只有命中 bucket/随机采样 + 监控点在白名单时才上报
      boolean reportAms = UniapiStatConfig.shouldReport(module, monitorPoint);
      boolean reportAnswer = UniapiStatConfig.shouldReportAnswer(module, monitorPoint);
      if (!reportAms && !reportAnswer) {
        return; // AMS/Answer 两路都未命中, 直接丢弃
      }

      if (reportAms) {
        // This inner catch keeps a failure in registration or in the AMS commit from skipping the
        // Answer send below.
        try {
          // 确保监控点已注册
          registerIfNeeded(module, monitorPoint, measures.keySet(), dimensions.keySet());

          DimensionValueSet dimensionValueSet = DimensionValueSet.create();
          for (Map.Entry<String, String> entry : dimensions.entrySet()) {
            // A null dimension value is sent as an empty string, while a null measure below is
            // left out entirely. For example, {"code": null} becomes code="" and {"cost": null}
            // adds nothing.
            dimensionValueSet.setValue(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
          }
          MeasureValueSet measureValueSet = MeasureValueSet.create();
          for (Map.Entry<String, Double> entry : measures.entrySet()) {
            if (entry.getValue() != null) {
              measureValueSet.setValue(entry.getKey(), entry.getValue());
            }
          }
          AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        } catch (Throwable ignore) {
        }
      }
      if (reportAnswer) {
        commitAnswer(module, monitorPoint, dimensions, measures);
      }
    } catch (Throwable ignore) {
    }
  }

  /** 透传到 Answer. */
  private static void commitAnswer(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73179")) {

       ipChange.ipc$dispatch("73179", new Object[]{module, monitorPoint, dimensions, measures});

       return;

    }
    // These maps are built with the same null handling as the AMS path, so both sinks receive the
    // same keys.
    java.util.HashMap<String, String> attr = new java.util.HashMap<>();
    for (Map.Entry<String, String> e : dimensions.entrySet()) {
      attr.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
    }
    java.util.HashMap<String, Number> mm = new java.util.HashMap<>();
    for (Map.Entry<String, Double> e : measures.entrySet()) {
      if (e.getValue() != null) {
        mm.put(e.getKey(), e.getValue());
      }
    }
    // The event name joins module and point with an underscore, so module "mega" and point
    // "AbilityTrace" give "mega_AbilityTrace".
    APFAnswers.getInstance().trackWebImageWithBuilder(
        module + "_" + monitorPoint, mm, attr, null, module, LogLevel2.Info);
  }

  @Override
  public void commitCount(@NonNull String module, @NonNull String monitorPoint,
                          @Nullable String dimensionSet, double value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73185")) {

       ipChange.ipc$dispatch("73185", new Object[]{this, module, monitorPoint, dimensionSet, value});

       return;

    }
    try {
      // Only the AMS switch, whitelist and sampling apply here; the Answer settings have no effect
      // on counters or alarms.
      if (!UniapiStatConfig.shouldReport(module, monitorPoint)) return;
      AppMonitor.Counter.commit(module, monitorPoint, dimensionSet, value);
    } catch (Throwable ignore) {
    }
  }

  @Override
  public void commitSuccess(@NonNull String module, @NonNull String monitorPoint,
                            @Nullable String dimensionSet) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73224")) {

       ipChange.ipc$dispatch("73224", new Object[]{this, module, monitorPoint, dimensionSet});

       return;

    }
    try {
      if (!UniapiStatConfig.shouldReport(module, monitorPoint)) return;
      AppMonitor.Alarm.commitSuccess(module, monitorPoint, dimensionSet);
    } catch (Throwable ignore) {
    }
  }

  @Override
  public void commitFail(@NonNull String module, @NonNull String monitorPoint,
                         @Nullable String dimensionSet, @Nullable String errorCode,
                         @Nullable String errorMsg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73196")) {

       ipChange.ipc$dispatch("73196", new Object[]{this, module, monitorPoint, dimensionSet, errorCode, errorMsg});

       return;

    }
    try {
      if (!UniapiStatConfig.shouldReport(module, monitorPoint)) return;
      AppMonitor.Alarm.commitFail(module, monitorPoint, dimensionSet, errorCode, errorMsg);
    } catch (Throwable ignore) {
    }
  }

  @Override
  public void register(@NonNull String module, @NonNull String monitorPoint,
                       @NonNull java.util.Set<String> measures,
                       @NonNull java.util.Set<String> dimensions,
                       boolean oversize) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73258")) {

       ipChange.ipc$dispatch("73258", new Object[]{this, module, monitorPoint, measures, dimensions, oversize});

       return;

    }
    try {
      // 只注册白名单内的监控点
      if (!UniapiStatConfig.isPointAllowed(monitorPoint)) return;
      // Only whitelist membership is checked, so a point can be registered while the AMS enable
      // switch is off or this device is not sampled.
      registerIfNeeded(module, monitorPoint, measures, dimensions);
    } catch (Throwable ignore) {
    }
  }

  /** 按需注册监控点, 注册失败时移除标记以便下次重试. */
  private static void registerIfNeeded(String module, String monitorPoint,
                                       java.util.Set<String> measureNames, java.util.Set<String> dimensionNames) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73280")) {

       ipChange.ipc$dispatch("73280", new Object[]{module, monitorPoint, measureNames, dimensionNames});

       return;

    }
    // For example, module "mega" and point "AbilityTrace" give the key "mega$AbilityTrace".
    String key = module + "$" + monitorPoint;
    // The mark is set before AppMonitor.register runs, so a concurrent caller with the same key
    // returns at once instead of registering a second time.
    if (REGISTERED.putIfAbsent(key, Boolean.TRUE) != null) {
      return;
    }
    try {
      MeasureSet ms = MeasureSet.create();
      for (String m : measureNames) {
        ms.addMeasure(m);
      }
      DimensionSet ds = DimensionSet.create();
      for (String d : dimensionNames) {
        ds.addDimension(d);
      }
      AppMonitor.register(module, monitorPoint, ms, ds);
    } catch (Throwable ignore) {
      // Clearing the mark lets the next call for this key try the registration again.
      REGISTERED.remove(key);
    }
  }
}
