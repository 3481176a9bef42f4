/*
 * A Runnable that re-enters AlertDialogController's camera-opened path with the stored finalStep
 * flag, but only when the controller's camera helper reports ready. If the helper is not ready
 * when the task runs, it does nothing, and nothing here schedules it again.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CheckAndFinishTask implements Runnable {
    private static transient IpChange $ipChange;
    public final AlertDialogController controller;
    public final boolean finalStep;

    public CheckAndFinishTask(AlertDialogController controller, boolean finalStep) {
        this.controller = controller;
        this.finalStep = finalStep;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports a patch for this id, ipc$dispatch handles the whole
        // call and the readiness check is skipped.
        if (AndroidInstantRuntime.support(ipChange, "172174")) {
            ipChange.ipc$dispatch("172174", new Object[]{this});
        } else if (AlertDialogController.getCameraHelper(this.controller).isReady()) {
            AlertDialogController.onCameraOpened(this.controller, this.finalStep);
        }
    }
}
