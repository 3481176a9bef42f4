// Stand-in for the camera view library (com.google.android.cameraview), which no registry serves: no camera device is had here.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera preview with its settings. No camera is had here: start() opens none, so the view stays
 * empty, isCameraOpened() stays false and no picture is taken; the settings are kept.
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean autoFocus = true;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        if (callback != null) callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Opens the camera; there is none here, so nothing opens. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isCameraOpened() {
        return false;
    }

    /** Takes a picture when the camera is open; it never is here. */
    public void takePicture() {
    }

    public void setAspectRatio(AspectRatio ratio) { aspectRatio = ratio; }
    public void setAutoFocus(boolean autoFocus) { this.autoFocus = autoFocus; }
    public void setFacing(int facing) { this.facing = facing; }
    public void setFlash(int flash) { this.flash = flash; }
    public int getFlash() { return flash; }
}
