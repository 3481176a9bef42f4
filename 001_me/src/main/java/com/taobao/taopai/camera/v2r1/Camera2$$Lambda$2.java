/*
 * Adapts a Camera2 to CameraCaptureManager2.PendingAutoFocusCallback. onAutoFocusComplete hands
 * the session, request, result and client callback to camera.bridge$lambda$2$Camera2 unchanged and
 * in the same order. When $ipChange is set, the same four values go to its dispatch instead,
 * placed after this in the array.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tixel.api.android.camera.CameraClient;

public final class Camera2$$Lambda$2 implements CameraCaptureManager2.PendingAutoFocusCallback
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;

    public Camera2$$Lambda$2(Camera2 camera) {
        this.camera = camera;
    }

    public void onAutoFocusComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback) {
        // The volatile hook is read once into a local, so the null check and the dispatch use the
        // same value even if the field changes meanwhile.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onAutoFocusComplete.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;Lcom/taobao/tixel/api/android/camera/CameraClient$AutoFocusCallback;)V",
                    new Object[]{this, session, request, result, callback});
        } else {
            camera.bridge$lambda$2$Camera2(session, request, result, callback);
        }
    }
}
