/*
 * Adapts a Camera2 to Callable: call() returns the result of camera.bridge$lambda$0$Camera2(), or,
 * when $ipChange is set, the value from its dispatch, and the camera method is skipped.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraAccessException;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;

public final class Camera2$$Lambda$0 implements Callable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;

    public Camera2$$Lambda$0(Camera2 camera) {
        this.camera = camera;
    }

    /**
     * A CameraAccessException thrown by the delegate reaches the caller of call() unchanged.
     */
    public Object call() throws CameraAccessException {
        IpChange change = $ipChange;
        if (change != null) {
            return change.ipc$dispatch("call.()Ljava/lang/Object;", new Object[]{this});
        }
        return camera.bridge$lambda$0$Camera2();
    }
}
