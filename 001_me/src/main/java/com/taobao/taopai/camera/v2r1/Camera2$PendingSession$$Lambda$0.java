/*
 * Runnable that captures a Camera2.PendingSession and a CameraCaptureSession. When run, it passes
 * that capture session to session._lambda$onConfigured$153$Camera2$PendingSession, unless
 * $ipChange is set.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraCaptureSession;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$PendingSession$$Lambda$0 implements Runnable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2.PendingSession session;
    /**
     * Fixed at construction, so each run passes the same capture session object.
     */
    private final CameraCaptureSession captureSession;

    public Camera2$PendingSession$$Lambda$0(Camera2.PendingSession session, CameraCaptureSession captureSession) {
        this.session = session;
        this.captureSession = captureSession;
    }

    public void run() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            session._lambda$onConfigured$153$Camera2$PendingSession(captureSession);
        }
    }
}
