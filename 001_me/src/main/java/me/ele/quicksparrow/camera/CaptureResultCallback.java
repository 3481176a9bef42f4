/*
 * Passes a capture-session holder and a camera id into a camera2 capture callback whose completion
 * handler is native, so that native code can read both public final fields each time a capture
 * finishes.
 */
package me.ele.quicksparrow.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {

    /**
     * Public and final, set once in the constructor, so native code can read it on every callback.
     */
    public final CaptureSessionHolder holder;
    public final String cameraId;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public CaptureResultCallback(CaptureSessionHolder holder, String cameraId) {
        this.holder = holder;
        this.cameraId = cameraId;
    }

    @Override
    public native void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                          @NonNull CaptureRequest request,
                                          @NonNull TotalCaptureResult result);
}
