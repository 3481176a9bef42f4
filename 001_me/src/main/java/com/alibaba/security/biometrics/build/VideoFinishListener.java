/*
 * A recorder completion callback that ends the flow through the controller's error path. It stores
 * the finished video path on the result with setVideoF. It then calls finishWithError with the
 * error code read from the extras Bundle and passes the whole Bundle along.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.common.videorecorder.OnCameraVideoReorderListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VideoFinishListener implements OnCameraVideoReorderListener {
    private static transient IpChange $ipChange;
    public final AlertDialogController controller;
    public final ALBiometricsResult result;
    public final Bundle extras;

    public VideoFinishListener(AlertDialogController controller, ALBiometricsResult result, Bundle extras) {
        this.controller = controller;
        this.result = result;
        this.extras = extras;
    }

    @Override
    public void onFinish(String path, int cameraType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172337")) {
            ipChange.ipc$dispatch("172337", new Object[]{this, path, Integer.valueOf(cameraType)});
            return;
        }
        this.result.setVideoF(path);
        // Bundle.getInt returns 0 when K_ERROR_CODE is absent, so a missing code reaches
        // finishWithError as 0.
        int errorCode = this.extras.getInt("K_ERROR_CODE");
        AlertDialogController.finishWithError(this.controller, errorCode, this.extras);
    }
}
