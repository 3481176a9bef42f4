/*
 * Declares what a caller can do with a camera: start and stop a preview on a SurfaceTexture, read
 * the preview size, orientation and session config, grab a frame as bytes, and register listeners.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

import com.alibaba.security.common.videorecorder.OnCameraVideoReorderListener;

public interface CameraController {

    /**
     * Receives each raw frame as bytes with three ints, plus success or error signals that carry
     * an int code and a message.
     */
    public interface FrameCallback {
        void onError(int i, String str);

        void onFrame(byte[] bArr, int i, int i2, int i3);

        void onSuccess();
    }

    byte[] captureFrame();

    PreviewSizeConfig getCameraSession();

    int getOrientation();

    Point getPreviewSize();

    boolean isPreviewing();

    void setPreviewCallback(FrameCallback frameCallback);

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    void setVideoReorderListener(OnCameraVideoReorderListener onCameraVideoReorderListener, boolean z);

    void startPreview();

    void stopPreview();
}
