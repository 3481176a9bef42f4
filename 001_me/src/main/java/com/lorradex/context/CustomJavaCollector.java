/*
 * Builds a CUSTOM_JAVA report: it takes the base collector's report first, then attaches a
 * ReportBuilder filled with device info, app info and the current foreground flag.
 */
package com.lorradex.context;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.common.CrashType;
import com.lorradex.common.SystemInfo;
import com.lorradex.report.CrashReport;
import com.lorradex.report.ReportBuilder;
import com.lorradex.meta.VersionInfo;

/**
 * 自定义异常，类似手动捕获一个异常进行上传，附带设备、应用信息及 app 前后台状态。
 *
 * @deprecated
 */
@Deprecated
@VersionInfo(value = {0, 1, 1037, 67})
public class CustomJavaCollector extends BaseCollector {
  private static transient IpChange $ipChange;

  public CustomJavaCollector(Context context, ActivityTracker activityTracker, BatteryMonitor batteryMonitor) {
    super(CrashType.CUSTOM_JAVA, context, activityTracker, batteryMonitor);
  }

  @Override
  public CrashReport buildReport(CrashReport report) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188804")){return (CrashReport)change.ipc$dispatch("188804",new Object[]{this,report});}
    // The base result must exist before the builder is attached, and that object, not the
    // argument, is what gets returned.
    CrashReport buildReport = super.buildReport(report);
    ReportBuilder builder = ReportBuilder.create(context);
    builder.setDeviceInfo(SystemInfo.getInstance().getDeviceInfo());
    builder.setAppInfo(SystemInfo.getAppInfo().getAppInfo());
    // Read at call time, so it reflects the last resume or pause seen by the shared tracker.
    builder.setForeground(activityTracker.isForeground());
    buildReport.setReportBuilder(builder);
    return buildReport;
  }
}
