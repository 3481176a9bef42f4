/*
 * Runnable that captures a Camera2.PendingDevice, a CameraDevice and an int error. On each run it
 * calls device._lambda$onError$152$Camera2$PendingDevice with the device and error, or dispatches
 * to $ipChange when set.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraDevice;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$PendingDevice$$Lambda$3 implements Runnable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2.PendingDevice device;
    private final CameraDevice cameraDevice;
    /**
     * Error code taken at construction and passed through unchanged as the second argument.
     */
    private final int error;

    public Camera2$PendingDevice$$Lambda$3(Camera2.PendingDevice device, CameraDevice cameraDevice, int error) {
        this.device = device;
        this.cameraDevice = cameraDevice;
        this.error = error;
    }

    public void run() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            device._lambda$onError$152$Camera2$PendingDevice(cameraDevice, error);
        }
    }
}
