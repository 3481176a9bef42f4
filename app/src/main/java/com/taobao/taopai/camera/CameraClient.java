/*
 * Wraps one of two camera backends, a Camera2 implementation or a legacy Camera1 implementation,
 * chosen once in the constructor, and forwards nearly every control and query call to it. Each
 * backend reports lifecycle events through a CallbackProxy, which routes them to private handlers
 * that notify the listeners registered here. When a device opens, the handler first notifies the
 * construction-time consumer and the registered Callback. It then lets the stored video and
 * picture strategies choose preview and picture sizes from the active stream configuration map.
 * Strategies and the callback are only stored by their setters, so they must be set before the
 * device opens to take effect.
 */
package com.taobao.taopai.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.camera.v2.Camera2;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

final public class CameraClient implements com.taobao.tixel.api.android.camera.CameraClient {

    final private static String TAG = "CameraClient";

    /**
     * Passed as the rotation argument to the picture strategy in onCameraOpen; setDisplayRotation
     * forwards to the backend and does not write this field.
     */
    private int previewDisplayRotation = 0;
    private CameraImpl mCameraImpl; //真实的实现
    private @Nullable
    Callback callback;
    private @Nullable
    VideoStrategy videoStrategy;
    private @Nullable
    PictureStrategy pictureStrategy;
    /**
     * Defaults to true, so start() reaches the backend unless setPermissionGranted(false) has been
     * called.
     */
    private boolean permissiongranted = true;
    private final Tracker tracker = Trackers.TRACKER;

    /**
     * Fixed at construction and may be null; when set, it runs on every open event, before the
     * settable callback.
     */
    private final Consumer<? super CameraClient> onDeviceOpenedCallback;
    private final Context context;

    /**
     * Each backend receives its own CallbackProxy, so its events come back to this instance's
     * handlers; the same handler is passed to whichever backend is built.
     */
    public CameraClient(
            final Context activity,
            @NonNull Handler handler,
            boolean forceLegacy,
            @Nullable Consumer<? super CameraClient> onDeviceOpenedCallback
    ) {
        this.context = activity;
        this.onDeviceOpenedCallback = onDeviceOpenedCallback;
        // isUseCamera2 is evaluated first, so the hardware-level scan runs even when forceLegacy
        // is true, although forceLegacy still wins.
        if (isUseCamera2(activity) && !forceLegacy) {
            final CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            mCameraImpl = new Camera2(cameraManager, new CallbackProxy(), handler, tracker);
        } else {
            mCameraImpl = new Camera1(new CallbackProxy(), handler);
        }
        Log.d(TAG, "Camera = " + mCameraImpl.toString());
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Short-circuit order matters: isHardwareLegacyLevel uses Camera2 APIs and is only reached on
     * API 21 or later.
     */
    private boolean isUseCamera2(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !isHardwareLegacyLevel(context);
    }

    private boolean isDebuggable(Context context) {
        return null != context.getApplicationInfo()
                && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * A single camera at LEGACY level makes this true, which moves all cameras to Camera1. With no
     * camera IDs it returns false. Any Throwable also returns true, falling back to Camera1; this
     * covers access failures and a missing hardware-level value, whose unboxing to int throws.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isHardwareLegacyLevel(Context context) {
        try {
            final CameraManager cameraManager
                    = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (final String id : cameraManager.getCameraIdList()) {
                final CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                final int hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                com.taobao.tixel.logging.Log.d(TAG, "HardwareLevel = " + hardwareLevel);
                if (CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == hardwareLevel) {
                    return true;
                } else {
                    continue;
                }
            }
        } catch (Throwable exception) {
            com.taobao.tixel.logging.Log.e(TAG, "unable to read hardware level", exception);
            return true;
        }

        return false;
    }

    @Override
    public void setPermissionGranted(boolean permissiongranted) {
        this.permissiongranted = permissiongranted;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        mCameraImpl.setDisplayRotation(rotation);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return mCameraImpl.getActiveCameraCharacteristicSet();
    }

    @Override
    @Nullable
    public StreamConfiguration getActiveStreamConfiguration() {
        return mCameraImpl.getActiveStreamConfiguration();
    }

    @Override
    public void setPictureStrategy(PictureStrategy pictureStrategy) {
        this.pictureStrategy = pictureStrategy;
    }

    /**
     * With permission withheld this returns silently, without touching the backend or firing any
     * callback.
     */
    @Override
    public void start() {
        if (!permissiongranted) {
            return;
        }

        mCameraImpl.start();
    }

    @Override
    public void stop() {
        mCameraImpl.stop();
    }

    @Override
    public void takePicture() {
        mCameraImpl.takePicture();
    }

    @Override
    public void takePicture(int width) {
        mCameraImpl.takePicture(width);
    }

    @Override
    public void addOutputTarget(SurfaceHolder target) {
        mCameraImpl.addOutputTarget(target);
    }

    @Override
    public void setFlashlight(boolean on) {
        mCameraImpl.setFlashlight(on);
    }

    @Override
    public void setFlashlight(int on, int absoluteRatio) {
        mCameraImpl.setFlashlight(on, absoluteRatio);
    }

    @Override
    public boolean getFlashlight() {
        return mCameraImpl.getFlashlight();
    }

    @Override
    public void startPreview() {
        mCameraImpl.startPreview();
    }

    @Override
    public void stopPreview() {
        mCameraImpl.stopPreview();
    }

    /**
     * Returns false whenever the backend has no active characteristic set, instead of reading a
     * flag from it.
     */
    @Override
    public boolean hasFlashlight() {
        final CameraCharacteristicSet cameraCharacteristics = getActiveCameraCharacteristicSet();
        return cameraCharacteristics != null ? cameraCharacteristics.getBoolean(1) : false;
    }

    @Override
    public void setFacing(int facing) {
        mCameraImpl.setFacing(facing);
    }

    @Override
    public int getFacing() {
        return mCameraImpl.getFacing();
    }

    @Override
    public void zoom(boolean zoomIn) {
        mCameraImpl.zoom(zoomIn);
    }

    @Override
    public void autoFocus(
            float x, float y,
            float touchMajor, AutoFocusCallback callback
    ) {
        mCameraImpl.autoFocus(x, y, touchMajor, callback);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mCameraImpl.hasFrontFacingCamera();
    }

    @Override
    public boolean isAutoFocusActive() {
        return mCameraImpl.isAutoFocusActive();
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return mCameraImpl.getPreviewImageDescription();
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return mCameraImpl.getPictureImageDescription();
    }

    /**
     * Uses the rotated dimensions so the width matches the display orientation; returns 0 when the
     * backend has no preview description yet.
     */
    @Override
    public int getPreviewDisplayWidth() {
        final ImageDescription previewImageDescription = mCameraImpl.getPreviewImageDescription();
        return previewImageDescription != null ? previewImageDescription.getRotatedWidth() : 0;

    }

    /**
     * Same rule as the width: rotated height, or 0 without a preview description.
     */
    @Override
    public int getPreviewDisplayHeight() {
        final ImageDescription previewImageDescription = mCameraImpl.getPreviewImageDescription();
        return previewImageDescription != null ? previewImageDescription.getRotatedHeight() : 0;
    }

    /**
     * Being an inner class lets it reach the outer class's private handlers, and its private
     * constructor means only CameraClient creates one. The client argument supplied by the backend
     * is ignored; listeners always receive this CameraClient.
     */
    public class CallbackProxy implements Callback {

        private CallbackProxy() {}

        @Override
        public void onOpen(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraOpen();
        }

        @Override
        public void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraPreviewStart();
        }

        @Override
        public void onStop(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraStop();
        }

        @Override
        public void onConfigure(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraConfigure();
        }

        @Override
        public void onError(com.taobao.tixel.api.android.camera.CameraClient client, int mediaError, Exception e) {
            onCameraError(mediaError, e);
        }
    }

    @Override
    public void setVideoStrategy(VideoStrategy videoStrategy) {
        this.videoStrategy = videoStrategy;
    }

    @Override
    public void setRecordingHint(boolean recordingHint) {
        mCameraImpl.setRecordingHint(recordingHint);
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        mCameraImpl.addCameraPreviewReceiver(receiver);
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        mCameraImpl.removeCameraPreviewReceiver(receiver);
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver observer) {
        mCameraImpl.setPreviewCaptureObserver(observer);
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        mCameraImpl.setPictureCaptureObserver(observer);
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return mCameraImpl.getCaptureParameterSetAdapter();
    }


    /**
     * Runs both listeners before any size is chosen, so code in either one can still call
     * setVideoStrategy or setPictureStrategy and have it apply on this open.
     */
    private void onCameraOpen() {
        if (null != onDeviceOpenedCallback) {
            onDeviceOpenedCallback.accept(this);
        }

        if (null != callback) {
            callback.onOpen(CameraClient.this);
        }

        // The stream configuration is read and then changed in place; the backend must have an
        // active configuration and characteristic set by the time it reports open.
        final StreamConfiguration streamConfiguration
                = getActiveStreamConfiguration();

        // key 5: stream configuration map
        final StreamConfigurationMapCompat streamConfigurationMap
                = (StreamConfigurationMapCompat) getActiveCameraCharacteristicSet().getObject(5);

        // The video strategy picks from the sizes available to SurfaceTexture outputs. If the map
        // lists none, or the strategy returns null, the current preview size is kept.
        if (null != videoStrategy) {
            final int[][] previewSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            if (null != previewSizes) {
                final int[] userPreviewSize = videoStrategy.getPreviewSize(previewSizes);
                if (null != userPreviewSize) {
                    streamConfiguration.setPreviewSize(userPreviewSize);
                }
            }
        }

        // The picture strategy gets the JPEG output sizes, the current picture size and the stored
        // rotation. Its return value is set as given; with no JPEG sizes listed, the picture size
        // is left alone.
        if (null != pictureStrategy) {
            final int[][] pictureSizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            if (null != pictureSizes) {
                final int[] userPictureSize = pictureStrategy.getPictureSize(
                        pictureSizes, streamConfiguration.getPictureSize(), previewDisplayRotation);
                streamConfiguration.setPictureSize(userPictureSize);
            }
        }
    }

    /**
     * Events arriving while no callback is set are dropped, not queued, here and in the handlers
     * below.
     */
    private void onCameraPreviewStart() {
        if (null != callback) {
            callback.onPreviewStart(CameraClient.this);
        }
    }

    private void onCameraStop() {
        if (null != callback) {
            callback.onStop(CameraClient.this);
        }
    }

    /**
     * Forwards the configure event only to the settable callback; the construction-time consumer
     * is notified only on open.
     */
    private void onCameraConfigure() {
        if (null != callback) {
            callback.onConfigure(CameraClient.this);
        }
    }

    /**
     * The backend's error code and exception reach the callback unchanged, with this client
     * substituted for the backend's sender.
     */
    private void onCameraError(int mediaError, Exception e) {
        if (null != callback) {
            callback.onError(CameraClient.this, mediaError, e);
        }
    }

}
