/*
 * Bridges the Android camera preview callback to a PreviewRecorder. Each frame goes to the
 * recorder's handleFrame with the orientation fixed at construction. While the recorder reports
 * that it is recording and holds a video recorder, the same bytes also go to that video recorder.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Camera;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraPreviewCallback implements Camera.PreviewCallback {
    private static transient IpChange $ipChange;
    public final PreviewRecorder recorder;
    public final int orientation;

    static {
        ReportUtil.addClassCallTime(1769692959);
        ReportUtil.addClassCallTime(-265020139);
    }

    public CameraPreviewCallback(PreviewRecorder previewRecorder, int i) {
        this.recorder = previewRecorder;
        this.orientation = i;
    }

    @Override
    public void onPreviewFrame(byte[] bArr, Camera camera) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support reports a patch for this method id, the call is
        // forwarded to $ipChange and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "185572")) {
            ipChange.ipc$dispatch("185572", new Object[]{this, bArr, camera});
            return;
        }
        this.recorder.handleFrame(bArr, this.orientation);
        // Also feed the frame to the video recorder while recording is active
        if (PreviewRecorder.isRecording(this.recorder) && PreviewRecorder.getVideoRecorder(this.recorder) != null) {
            PreviewRecorder.getVideoRecorder(this.recorder).record(bArr);
        }
    }
}
