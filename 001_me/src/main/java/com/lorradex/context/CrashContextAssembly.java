/*
 * Holds one process-wide instance that, after init, owns a single ActivityTracker and
 * BatteryMonitor and hands both to lazily created collectors, one per crash type. collect routes a
 * report to the collector for its type and returns what that collector builds, or the report
 * unchanged when there is none.
 */
package com.lorradex.context;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.common.CrashType;
import com.lorradex.report.CrashReport;
import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * CrashContextAssembly.init(context);
 */
@VersionInfo(value = {0, 1, 1037, 21})
public class CrashContextAssembly {
  private static transient IpChange $ipChange;
  // Holds a Context for the life of the process; volatile so a value set by init is visible to
  // other threads.
  @SuppressLint("StaticFieldLeak")
  public static volatile CrashContextAssembly instance;
  public Context context;
  public ActivityTracker activityTracker;
  public BatteryMonitor batteryMonitor;
  public Map<CrashType, BaseCollector> collectors = new HashMap<>();

  private CrashContextAssembly(@NonNull Context context) {
    this.context = context;
    this.activityTracker = new ActivityTracker(this.context);
    this.batteryMonitor = new BatteryMonitor(this.context);
  }

  public static CrashContextAssembly getInstance() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188780")){return (CrashContextAssembly)change.ipc$dispatch("188780",new Object[0]);}
    // Throws until init has run at least once.
    if (instance == null) {
      throw  new IllegalArgumentException("CrashContextAssembly not init");
    }
    return instance;
  }

  public static void init(Context pContext) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188789")){change.ipc$dispatch("188789",new Object[]{pContext});return;}
    // Only the first call creates the instance and later contexts are ignored; ActivityTracker
    // hooks lifecycle events only when this context is an Application.
    if(instance == null){
      instance = new CrashContextAssembly(pContext);
    }
  }

  @Nullable
  private BaseCollector getCollector(CrashType crashType) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188791")){return (BaseCollector)change.ipc$dispatch("188791",new Object[]{this,crashType});}
    // Collectors are cached, so each type keeps one collector sharing the same tracker and
    // monitor.
    BaseCollector collector = collectors.get(crashType);
    if (collector != null) {
      return collector;
    }
    switch (crashType) {
      case JAVA:
        collector = new JavaCollector(context, activityTracker, batteryMonitor);
        break;
      case ANR:
        collector = new AnrCollector(context, activityTracker, batteryMonitor);
        break;
      case CUSTOM_JAVA:
        collector = new CustomJavaCollector(context, activityTracker, batteryMonitor);
        break;
      // Other types get no collector and nothing is cached, so they are looked up again on every
      // call.
      default:
        break;
    }
    if(collector != null) {
      collectors.put(crashType, collector);
    }
    return collector;
  }

  public CrashReport collect(CrashType crashType, CrashReport report) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188802")){return (CrashReport)change.ipc$dispatch("188802",new Object[]{this,crashType,report});}
    // Checked first because switching on a null enum in getCollector would throw
    // NullPointerException.
    if (crashType == null) {
      return report;
    }
    BaseCollector collector = getCollector(crashType);
    if (collector != null) {
      return collector.buildReport(report);
    }
    return report;
  }
}
