/*
 * A recorder completion callback for the success path. When the recorder reports that it has
 * finished, the callback stores the video path on the result with setVideoS. It then ends the
 * controller's flow with that same result, so the path is already set when finishWithResult
 * receives it.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.common.videorecorder.OnCameraVideoReorderListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VideoSaveListener implements OnCameraVideoReorderListener {
    private static transient IpChange $ipChange;
    public final AlertDialogController controller;
    public final ALBiometricsResult result;

    public VideoSaveListener(AlertDialogController controller, ALBiometricsResult result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void onFinish(String path, int cameraType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172302")) {
            ipChange.ipc$dispatch("172302", new Object[]{this, path, Integer.valueOf(cameraType)});
            return;
        }
        this.result.setVideoS(path);
        AlertDialogController.finishWithResult(this.controller, this.result);
    }
}
