/*
 * Turns a view click into an exit request on the AlertDialogController and decides whether that
 * exit should first show an alert.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExitClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange;

    public final AlertDialogController presenter;

    public ExitClickListener(AlertDialogController alertDialogController) {
        this.presenter = alertDialogController;
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172388")) {
            ipChange.ipc$dispatch("172388", new Object[]{this, view});
            return;
        }
        // With no exit config the alert flag defaults to true; a config whose isShouldAlertOnExit
        // returns false leads to exitWithAlert(false).
        this.presenter.exitWithAlert(AlertDialogController.getExitConfig(this.presenter) != null ? AlertDialogController.getExitConfig(this.presenter).isShouldAlertOnExit() : true);
    }
}
