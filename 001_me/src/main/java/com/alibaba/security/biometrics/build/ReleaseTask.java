/*
 * Runnable that, when run, releases the AlertDialogController's release helper, doing nothing if
 * the presenter has no helper.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ReleaseTask implements Runnable {
    private static transient IpChange $ipChange;

    /**
     * Presenter whose helper is released; set once in the constructor and never reassigned.
     */
    public final AlertDialogController presenter;

    public ReleaseTask(AlertDialogController alertDialogController) {
        this.presenter = alertDialogController;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172308")) {
            ipChange.ipc$dispatch("172308", new Object[]{this});
        } else if (AlertDialogController.getReleaseHelper(this.presenter) != null) {
            AlertDialogController.getReleaseHelper(this.presenter).release();
        }
    }
}
