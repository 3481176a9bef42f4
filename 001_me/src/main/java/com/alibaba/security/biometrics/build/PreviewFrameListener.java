/*
 * Turns camera preview frames into render requests. Each time the SurfaceTexture signals a new
 * frame, the controller's preview renderer is fetched and asked to requestRender. The renderer
 * must already exist when the first frame arrives, or a NullPointerException follows.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.SurfaceTexture;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PreviewFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    private static transient IpChange $ipChange;
    public final AlertDialogController controller;

    public PreviewFrameListener(AlertDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172274")) {
            ipChange.ipc$dispatch("172274", new Object[]{this, surfaceTexture});
            return;
        }
        AlertDialogController.getPreviewRenderer(this.controller).requestRender();
    }
}
