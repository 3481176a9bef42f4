/*
 * Forwards a finished DAG stage and its execution summary to DAGRuntime for reporting, but only
 * while the launcher's DAG-report switch is enabled.
 */
package com.taobao.android.launcher.report;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.statistics.DAGRuntime;
import com.taobao.android.launcher.switches.LauncherSwitches;

public class ExecutionReporter {
    private static transient IpChange $ipChange;

    public static void reportDAGStage(Context context, DAGStage<String, Void> stage, ExecutionSummary summary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231079")) {
            ipChange.ipc$dispatch("231079", new Object[]{context, stage, summary});
        } else if (LauncherSwitches.isDAGReportEnable()) {
            DAGRuntime.reportDAGStage(context, stage, summary);
        }
    }
}
