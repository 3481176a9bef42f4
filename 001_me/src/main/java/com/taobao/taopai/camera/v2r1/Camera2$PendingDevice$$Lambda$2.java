/*
 * Runnable that captures a Camera2.PendingDevice and a CameraDevice. On each run it forwards the
 * device to device._lambda$onDisconnected$151$Camera2$PendingDevice, or routes to $ipChange when
 * set.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraDevice;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$PendingDevice$$Lambda$2 implements Runnable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2.PendingDevice device;
    private final CameraDevice cameraDevice;

    public Camera2$PendingDevice$$Lambda$2(Camera2.PendingDevice device, CameraDevice cameraDevice) {
        this.device = device;
        this.cameraDevice = cameraDevice;
    }

    /**
     * Nothing here stops a second run, which would repeat the same call with the same device.
     */
    public void run() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            device._lambda$onDisconnected$151$Camera2$PendingDevice(cameraDevice);
        }
    }
}
