/*
 * Runnable that binds a Camera2 and an Exception at construction. When run, it passes that
 * exception to camera._lambda$postError$148$Camera2, or goes to $ipChange when the hook is set.
 */
package com.taobao.taopai.camera.v2r1;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$$Lambda$5 implements Runnable
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;
    /**
     * Fixed at construction, so every run passes this same exception object.
     */
    private final Exception exception;

    public Camera2$$Lambda$5(Camera2 camera, Exception exception) {
        this.camera = camera;
        this.exception = exception;
    }

    public void run() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            camera._lambda$postError$148$Camera2(exception);
        }
    }
}
