/*
 * Forwards each camera preview frame to the owning PreviewCamera with the fixed format given at
 * construction, then feeds the same bytes to its recorder while recording is on.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Camera;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    public final PreviewCamera cameraHolder;
    public final int           format;

    public PreviewFrameCallback(PreviewCamera cameraHolder, int format) {
        this.cameraHolder = cameraHolder;
        this.format = format;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        cameraHolder.onPreviewData(data, format);

        // Both checks must pass: if recording is flagged but there is no recorder, the frame is
        // not recorded.
        if (PreviewCamera.isRecording(cameraHolder) && PreviewCamera.getRecorder(cameraHolder) != null) {
            PreviewCamera.getRecorder(cameraHolder).record(data);
        }
    }
}
