/*
 * Runnable that calls camera._lambda$doAutoFocusCaptureComplete$147$Camera2() on the captured
 * Camera2 each time it runs. When $ipChange is set, the call goes to that hook instead.
 */
package com.taobao.taopai.camera.v2r1;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$$Lambda$3 implements Runnable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;

    public Camera2$$Lambda$3(Camera2 camera) {
        this.camera = camera;
    }

    public void run() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            camera._lambda$doAutoFocusCaptureComplete$147$Camera2();
        }
    }
}
