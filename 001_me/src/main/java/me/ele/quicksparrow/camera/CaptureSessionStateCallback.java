/*
 * Pairs a capture-session holder and a camera id with camera2 session configuration callbacks,
 * both native, which can read the two final fields set in the constructor.
 */
package me.ele.quicksparrow.camera;

import android.hardware.camera2.CameraCaptureSession;

import androidx.annotation.NonNull;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {

    public final CaptureSessionHolder holder;
    public final String cameraId;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public CaptureSessionStateCallback(CaptureSessionHolder holder, String cameraId) {
        this.holder = holder;
        this.cameraId = cameraId;
    }

    /**
     * Camera2 reports a successful configuration here and a failed one in onConfigureFailed, so
     * each outcome reaches its own native method.
     */
    @Override
    public native void onConfigured(@NonNull CameraCaptureSession session);

    @Override
    public native void onConfigureFailed(@NonNull CameraCaptureSession session);
}
