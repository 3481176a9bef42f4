package com.taobao.taopai.business.degrade.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the degraded recorder, with its controls: start and stop the camera, switch
 * facing and flash, focus on a point, take a picture and lend the camera to a MediaRecorder. What
 * the camera does is told to the added callbacks.
 */
public class CameraView extends FrameLayout {

    /** Told when the camera opens or closes and when a picture (its JPEG bytes) is taken. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final CameraViewImpl mImpl;
    private final List<Callback> mCallbacks = new ArrayList<>();

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceViewPreview preview = new SurfaceViewPreview(context, this);
        mImpl = new Camera1(new CameraViewImpl.Callback() {
            @Override
            public void onCameraOpened() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onCameraOpened(CameraView.this);
                }
            }

            @Override
            public void onCameraClosed() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onCameraClosed(CameraView.this);
                }
            }

            @Override
            public void onPictureTaken(byte[] data) {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPictureTaken(CameraView.this, data);
                }
            }
        }, preview);
    }

    public void addCallback(Callback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    /** Opens the camera and shows its preview. */
    public void start() {
        mImpl.setDisplayOrientation(displayRotationDegrees());
        mImpl.start();
    }

    public void stop() {
        mImpl.stop();
    }

    public void setFacing(int facing) {
        mImpl.setFacing(facing);
    }

    public int getFacing() {
        return mImpl.getFacing();
    }

    public void setFlash(int flash) {
        mImpl.setFlash(flash);
    }

    public int getFlash() {
        return mImpl.getFlash();
    }

    public void takePicture() {
        mImpl.takePicture();
    }

    public void autoFocus(float x, float y, float screenWidth, CameraViewImpl.FocusCallback focusCallback) {
        mImpl.autoFocus(x, y, screenWidth, focusCallback);
    }

    /** Lends the camera to recorder, or takes it back when recorder is null. */
    public void bindRecorder(MediaRecorder recorder) {
        mImpl.bindRecorder(recorder);
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
