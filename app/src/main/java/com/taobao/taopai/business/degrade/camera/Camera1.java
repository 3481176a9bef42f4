package com.taobao.taopai.business.degrade.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The camera of the degraded recorder, on the android.hardware.Camera API. Facing follows
 * Camera.CameraInfo (0 back, 1 front); flash is 0 off, 1 on, 2 torch, 3 auto, 4 red-eye.
 */
class Camera1 extends CameraViewImpl {
    static final int FLASH_OFF = 0;
    static final int FLASH_ON = 1;
    static final int FLASH_TORCH = 2;
    static final int FLASH_AUTO = 3;
    static final int FLASH_RED_EYE = 4;

    private static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(16, 9);

    private final SurfaceViewPreview mSurfacePreview;
    private Camera mCamera;
    private int mCameraId = -1;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mFlash = FLASH_OFF;
    private boolean mAutoFocus = true;
    private AspectRatio mAspectRatio = DEFAULT_ASPECT_RATIO;
    private int mDisplayOrientation;
    private boolean mShowingPreview;

    Camera1(Callback callback, SurfaceViewPreview preview) {
        super(callback, preview);
        mSurfacePreview = preview;
        preview.setListener(new SurfaceViewPreview.SurfaceListener() {
            @Override
            public void onSurfaceChanged() {
                if (mCamera != null) {
                    attachPreview();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (mCamera != null && mShowingPreview) {
                    mCamera.stopPreview();
                    mShowingPreview = false;
                }
            }
        });
    }

    @Override
    boolean start() {
        chooseCamera();
        if (mCameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            return false;
        }
        applyParameters();
        mCamera.setDisplayOrientation(calcDisplayOrientation(mDisplayOrientation));
        attachPreview();
        mCallback.onCameraOpened();
        return true;
    }

    @Override
    void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mShowingPreview = false;
        mCamera.release();
        mCamera = null;
        mCallback.onCameraClosed();
    }

    @Override
    boolean isCameraOpened() {
        return mCamera != null;
    }

    @Override
    void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        mFacing = facing;
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    int getFacing() {
        return mFacing;
    }

    @Override
    Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new LinkedHashSet<>();
        if (mCamera == null) {
            return ratios;
        }
        for (Camera.Size size : mCamera.getParameters().getSupportedPreviewSizes()) {
            ratios.add(AspectRatio.of(size.width, size.height));
        }
        return ratios;
    }

    @Override
    boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(mAspectRatio)) {
            return false;
        }
        mAspectRatio = ratio;
        if (mCamera != null) {
            applyParameters();
        }
        return true;
    }

    @Override
    AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            applyFocusMode(parameters);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    boolean getAutoFocus() {
        return mAutoFocus;
    }

    @Override
    void setFlash(int flash) {
        mFlash = flash;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            applyFlashMode(parameters);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    int getFlash() {
        return mFlash;
    }

    @Override
    void takePicture() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            // The preview stops when a picture is taken; it goes on once the picture is handed out.
            mCallback.onPictureTaken(data);
            camera.startPreview();
        });
    }

    /**
     * Focuses on the point (x, y), given in fractions of the view's width (x / screenWidth) and
     * height, and tells focusCallback whether focus was reached.
     */
    @Override
    void autoFocus(float x, float y, float screenWidth, FocusCallback focusCallback) {
        if (mCamera == null) {
            if (focusCallback != null) {
                focusCallback.onAutoFocus(false);
            }
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        float fx = screenWidth > 0 ? x / screenWidth : x;
        // The view's point in the sensor's frame: undo the display rotation, mirror the front camera.
        float[] point = toSensor(fx, y);
        int cx = clamp((int) (point[0] * 2000 - 1000));
        int cy = clamp((int) (point[1] * 2000 - 1000));
        Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(area, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            mCamera.setParameters(parameters);
            mCamera.autoFocus((success, camera) -> {
                if (focusCallback != null) {
                    focusCallback.onAutoFocus(success);
                }
            });
        } catch (RuntimeException e) {
            if (focusCallback != null) {
                focusCallback.onAutoFocus(false);
            }
        }
    }

    /**
     * Hands the camera to the recorder (with the camera's audio and video and its high-quality
     * profile), or, given null, takes it back after recording.
     */
    @Override
    void bindRecorder(MediaRecorder recorder) {
        if (mCamera == null) {
            return;
        }
        if (recorder == null) {
            mCamera.lock();
            return;
        }
        mCamera.unlock();
        recorder.setCamera(mCamera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
        recorder.setOrientationHint(calcCameraRotation(mDisplayOrientation));
        recorder.setPreviewDisplay(mSurfacePreview.getSurfaceHolder().getSurface());
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        if (mDisplayOrientation == displayOrientation) {
            return;
        }
        mDisplayOrientation = displayOrientation;
        if (mCamera != null) {
            mCamera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        }
    }

    private void chooseCamera() {
        mCameraId = -1;
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraInfo.facing == mFacing) {
                mCameraId = i;
                return;
            }
        }
    }

    private void attachPreview() {
        if (!mSurfacePreview.isReady()) {
            return;
        }
        try {
            if (mShowingPreview) {
                mCamera.stopPreview();
            }
            mCamera.setPreviewDisplay(mSurfacePreview.getSurfaceHolder());
            mCamera.startPreview();
            mShowingPreview = true;
        } catch (IOException | RuntimeException e) {
            mShowingPreview = false;
        }
    }

    private void applyParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes());
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        parameters.setRotation(calcCameraRotation(mDisplayOrientation));
        applyFocusMode(parameters);
        applyFlashMode(parameters);
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // A device refusing one of these settings keeps its own.
        }
    }

    /** The largest size of the current aspect ratio, or the largest size when none has it. */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (mAspectRatio.matches(new Size(size.width, size.height))
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    private void applyFocusMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        if (mAutoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (!modes.isEmpty()) {
            parameters.setFocusMode(modes.get(0));
        }
    }

    private void applyFlashMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        String mode;
        switch (mFlash) {
            case FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case FLASH_RED_EYE:
                mode = Camera.Parameters.FLASH_MODE_RED_EYE;
                break;
            case FLASH_OFF:
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    /** The rotation the preview is shown with on a screen turned by displayOrientation degrees. */
    private int calcDisplayOrientation(int displayOrientation) {
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (mCameraInfo.orientation + displayOrientation) % 360) % 360;
        }
        return (mCameraInfo.orientation - displayOrientation + 360) % 360;
    }

    /** The rotation of the pictures and video taken on a screen turned by displayOrientation degrees. */
    private int calcCameraRotation(int displayOrientation) {
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (mCameraInfo.orientation + displayOrientation) % 360;
        }
        return (mCameraInfo.orientation - displayOrientation + 360) % 360;
    }

    private float[] toSensor(float x, float y) {
        int rotation = calcDisplayOrientation(mDisplayOrientation);
        float sx;
        float sy;
        switch (rotation) {
            case 90:
                sx = y;
                sy = 1 - x;
                break;
            case 180:
                sx = 1 - x;
                sy = 1 - y;
                break;
            case 270:
                sx = 1 - y;
                sy = x;
                break;
            default:
                sx = x;
                sy = y;
                break;
        }
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            sx = 1 - sx;
        }
        return new float[]{sx, sy};
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
