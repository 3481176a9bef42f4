/*
 * Adapts a Camera2 to ImageReader.OnImageAvailableListener. Android makes this callback when the
 * reader has a new image, and each one is passed with the same reader to
 * camera.bridge$lambda$3$Camera2, unless $ipChange is set.
 */
package com.taobao.taopai.camera.v2r1;

import android.media.ImageReader;

import com.android.alibaba.ip.runtime.IpChange;

public final class Camera2$$Lambda$4 implements ImageReader.OnImageAvailableListener
{
    // Hot-patch hook; when set, calls are routed through it.
    public static transient volatile IpChange $ipChange;
    private final Camera2 camera;

    public Camera2$$Lambda$4(Camera2 camera) {
        this.camera = camera;
    }

    public void onImageAvailable(ImageReader reader) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onImageAvailable.(Landroid/media/ImageReader;)V", new Object[]{this, reader});
        } else {
            camera.bridge$lambda$3$Camera2(reader);
        }
    }
}
