/*
 * Runnable that, when run, sends the AlertDialogController's report info to the ReportService
 * obtained from ComponentManager.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ResultReportTask implements Runnable {
    private static transient IpChange $ipChange;

    public final AlertDialogController presenter;

    public ResultReportTask(AlertDialogController alertDialogController) {
        this.presenter = alertDialogController;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172175")) {
            ipChange.ipc$dispatch("172175", new Object[]{this});
        } else if (AlertDialogController.getReportInfo(this.presenter) != null && AlertDialogController.isReportEnabled(this.presenter)) {
            // The service is looked up on every run rather than cached in this task.
            ComponentManager.getComponent(ReportService.class).report(AlertDialogController.getReportInfo(this.presenter));
        }
    }
}
