/*
 * Adapts a Camera2 to the two-argument BiConsumer: accept() passes its request and result to
 * camera.bridge$lambda$1$Camera2, unless $ipChange is set.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tixel.function.BiConsumer;

public final class Camera2$$Lambda$1 implements BiConsumer
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;

    public Camera2$$Lambda$1(Camera2 camera) {
        this.camera = camera;
    }

    public void accept(Object request, Object result) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("accept.(Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, request, result});
        } else {
            // These casts throw ClassCastException unless the arguments are a CaptureRequest and a
            // CaptureResult. The dispatch path above receives them uncast.
            camera.bridge$lambda$1$Camera2((CaptureRequest)request, (CaptureResult)result);
        }
    }
}
