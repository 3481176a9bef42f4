/*
 * Routes camera events back to AlertDialogController. Success continues the controller's
 * camera-opened path with the stored finalStep flag, and errors are forwarded with their code and
 * message. Each preview frame first advances the controller state from 1 to 2 and then goes to the
 * frame processor if one is set.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ProcessCallback implements CameraController.PreviewListener {
    private static transient IpChange $ipChange;
    public final AlertDialogController controller;
    public final boolean finalStep;

    public ProcessCallback(AlertDialogController controller, boolean finalStep) {
        this.controller = controller;
        this.finalStep = finalStep;
    }

    @Override
    public void onSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172384")) {
            ipChange.ipc$dispatch("172384", new Object[]{this});
            return;
        }
        AlertDialogController.onCameraOpened(this.controller, this.finalStep);
    }

    @Override
    public void onError(int code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172375")) {
            ipChange.ipc$dispatch("172375", new Object[]{this, Integer.valueOf(code), message});
            return;
        }
        this.controller.onCameraError(code, message);
    }

    @Override
    public void onDataReceived(byte[] bytes, int width, int height, int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172339")) {
            ipChange.ipc$dispatch("172339", new Object[]{this, bytes, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(rotation)});
            return;
        }
        // Only state 1 is moved to 2, so the first frame seen while the state is 1 makes the
        // change and later frames leave any other state untouched.
        if (AlertDialogController.getState(this.controller) == 1) {
            AlertDialogController.setState(this.controller, 2);
        }
        // Frames are dropped while no frame processor is set.
        if (AlertDialogController.getFrameProcessor(this.controller) != null) {
            AlertDialogController.getFrameProcessor(this.controller).process(bytes, width, height, rotation);
        }
    }
}
