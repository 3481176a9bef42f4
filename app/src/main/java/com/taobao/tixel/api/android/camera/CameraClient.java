/*
 * Defines the camera controller contract: lifecycle (start, startPreview, stopPreview, stop),
 * preview frame receivers, picture capture, flash, facing, focus, zoom and queries on the active
 * configuration. Callback reports open, configure, preview start, stop and errors to one listener.
 * AutoFocusCallback reports the outcome of a focus attempt together with the client that made it.
 * Deprecated members sit beside their replacements, such as the boolean and int setFlashlight
 * overloads.
 */
package com.taobao.tixel.api.android.camera;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.media.ImageCaptureObserver;

public interface CameraClient {

    interface AutoFocusCallback {
        /**
         * Called when the camera has finished attempting to auto-focus.
         *
         * @param success {@code true} if the focus was successful, {@code false} otherwise
         */
        void onAutoFocus(boolean success, CameraClient cameraClient);
    }

    interface Callback {
        void onPreviewStart(CameraClient client);

        void onConfigure(CameraClient client);

        void onOpen(CameraClient client);

        void onStop(CameraClient cameraClient);

        /**
         * The cause is annotated non-null, so handlers can read it without a null check.
         */
        void onError(CameraClient cameraClient, int errorCode, @NonNull Exception cause);
    }

    void start();

    void setPermissionGranted(boolean granted);

    void startPreview();

    void stopPreview();

    void stop();

    /**
     * The parameter is nullable, so null is an accepted argument.
     */
    void setCallback(@Nullable Callback cameraPreviewStartCallback);

    void addCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void removeCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void zoom(boolean zoomIn);

    void takePicture();

    void takePicture(int orientation);

    void setPictureCaptureObserver(@Nullable ImageCaptureObserver observer);

    /**
     * The int state and timeout replace the deprecated boolean overload below.
     */
    void setFlashlight(int onOffState, int timeoutMs);

    @Deprecated
    boolean hasFlashlight();

    @Deprecated
    boolean getFlashlight();

    @Deprecated
    void setFlashlight(boolean on);

    int getFacing();

    void setFacing(int facing);

    void addOutputTarget(SurfaceHolder holder);

    void autoFocus(float unifiedX, float unifiedY, float size, AutoFocusCallback callback);

    boolean isAutoFocusActive();

    /**
     * The returned set reads and writes the integer capture settings keyed in CaptureParameterSet.
     */
    CaptureParameterSet getCaptureParameterSetAdapter();

    void setDisplayRotation(int rotation);

    /**
     * Both image descriptions are declared non-null, while the active characteristics and stream
     * configuration below may be null.
     */
    @NonNull
    ImageDescription getPictureImageDescription();

    @NonNull
    ImageDescription getPreviewImageDescription();

    @Nullable
    CameraCharacteristicSet getActiveCameraCharacteristicSet();

    @Nullable
    StreamConfiguration getActiveStreamConfiguration();

    boolean hasFrontFacingCamera();

    @Deprecated
    void setRecordingHint(boolean hint);

    @Deprecated
    void setVideoStrategy(@NonNull VideoStrategy videoStrategy);

    @Deprecated
    void setPictureStrategy(@NonNull PictureStrategy strategy);

    @Deprecated
    void setPreviewCaptureObserver(PreviewReceiver previewCaptureObserver);

    @Deprecated
    int getPreviewDisplayWidth();

    @Deprecated
    int getPreviewDisplayHeight();
}
