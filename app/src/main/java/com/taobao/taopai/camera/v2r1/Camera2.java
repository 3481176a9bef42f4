/*
 * Runs an Android camera2 device for preview, still capture, zoom, tap focus and flash, and
 * reports lifecycle events to a CameraClient.Callback through the main-thread handler. start()
 * creates a background HandlerThread and opens the device chosen by setFacing. The PendingDevice
 * and PendingSession state callbacks arrive on that thread and repost to the main handler, where
 * doDeviceOpened and doDeviceConfigure size the image descriptions and readers and
 * startCaptureSession builds the preview request and session. Once a session is configured, a
 * CameraCaptureManager2 supplies the repeating-request capture callback and still capture, and the
 * update methods change the shared mPreviewRequestBuilder before updatePreview resubmits it.
 * Receiver lists and image descriptions are copied and sent to the background thread as Handler
 * messages, and frame delivery reads those copies there. stop() closes the session, then the
 * device, then the readers, and quits the thread last.
 */
package com.taobao.taopai.camera.v2r1;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera2 classes used throughout exist only from API level 21.
 */
@RequiresApi(21)
public class Camera2 extends CameraImpl implements Handler.Callback, SurfaceHolder.Callback
{
    private static final String TAG = "Camera2";

    /**
     * Message codes for mBackgroundHandler, dispatched by handleMessage on the background thread;
     * the two image-description codes share one case there, so all three values must stay
     * distinct.
     */
    private static final int WHAT_PREVIEW_IMAGE_DESC = 1;

    private static final int WHAT_PICTURE_IMAGE_DESC = 2;

    private static final int WHAT_PREVIEW_OBSERVERS = 3;

    /**
     * Receives onOpen, onConfigure, onPreviewStart, onStop and onError, always called from
     * main-thread code paths.
     */
    private final CameraClient.Callback callback;

    /**
     * Collects errors and named events such as CAMERA2_SESSION_CLOSE; most failures here go to it
     * instead of the callback.
     */
    private final Tracker mTracker;

    /**
     * {@link CameraManager} of the system.
     */
    private CameraManager mCameraManager;

    /**
     * A handler to post message to main thread.
     */
    private Handler mHandler;

    /**
     * Set only by setFacing; while it is null startOpeningCamera does nothing, so setFacing must
     * succeed before start opens anything.
     */
    private String mCameraId;

    /**
     * Characteristics of mCameraId, built in setFacing; null until then, which is why focus, zoom
     * and facing queries guard on it.
     */
    private CameraCharacteristicSet2 chara;

    /**
     * Raw camera2 values written into the preview request by updateFlash and read by
     * createStillPictureCaptureRequest.
     */
    private int mAEMode = 1 /* CameraMetadata.CONTROL_AE_MODE_ON */;

    private int mFlashMode = 0 /* CameraMetadata.FLASH_MODE_OFF */;

    /**
     * Upper bound used by getOptimalFpsRange; changed through CaptureParameterSetImpl key 1.
     */
    private int mMaxPreviewFps = 30;

    /**
     * Non-null from openCamera until the open result is handled; cancelling it makes a late open
     * close the device at once.
     */
    private PendingDevice pendingDevice;

    /**
     * Non-null from createCaptureSession until configuration succeeds or fails; cancelling it
     * makes a late session close itself.
     */
    private PendingSession pendingSession;

    /**
     * Null whenever the background thread is not running; senders check it and write the
     * background-side fields directly when it is null.
     */
    private Handler mBackgroundHandler;

    private HandlerThread mBackgroundThread;

    /**
     * A {@link CameraDevice} for camera preview.
     */
    private CameraDevice mCamera;

    /**
     * A {@link CameraCaptureSession} for camera preview.
     */
    private CameraCaptureSession mCaptureSession;

    /**
     * YUV preview reader, created only while at least one preview receiver is configured.
     */
    private SharedImageReader mImageReader;

    /**
     * JPEG reader for stills, created only when the configured picture size is positive.
     */
    private SharedImageReader mPicImageReader;

    /**
     * A reference to the opened {@link SurfaceHolder}.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed or a new output target;
     * guardedStartCaptureSession will not build a session without it.
     */
    private boolean mIsSurfaceReady = false;

    /**
     * Main-thread list of receivers; every change is copied into a new list and sent to the
     * background thread.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();

    /**
     * Background-thread view read by sendImage; it is replaced whole by WHAT_PREVIEW_OBSERVERS
     * messages and never edited in place, so iteration never sees a main-thread change.
     */
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    /**
     * Main-thread preview description, rebuilt by collectCameraInfo; before that it is a default
     * ImageDescription.
     */
    @NonNull
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();

    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    /**
     * Background-thread copies of the configured descriptions, set through handleMessage; null
     * until the first message arrives.
     */
    private ImageDescription previewImageDesc;

    private ImageDescription pictureImageDesc;

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    private ImageCaptureObserver pictureCaptureObserver;

    private PictureStrategy pictureStrategy;

    /**
     * Zero means no JPEG_QUALITY is put on still requests; stored as a byte by setInteger.
     */
    private byte mStillCaptureJpegQuality = 0;

    /**
     * The {@link CaptureRequest.Builder} for the camera preview
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;

    /**
     * Created for each configured session and released by doStopSession; updatePreview and the
     * focus paths need it.
     */
    private CameraCaptureManager2 mCameraCaptureManager;

    /**
     * Orientation applied to the next still image; takePicture() resets it to 0.
     */
    private int mDeviceOrientation;

    /**
     * the display rotation in degrees.
     * <p>
     * it will be and should be used to correct preview buffer orientation.
     */
    private int mDisplayRotation;

    /**
     * Current digital zoom factor, 1.0 meaning the full active array; stop resets it, but the crop
     * region in an old builder is not touched here.
     */
    private float mZoomLevel = 1.0f;

    /**
     * Created on first tap-focus completion and reused; doStopSession removes any pending post of
     * it.
     */
    private Runnable mResetFocusRunnable;

    /**
     * The handler is the main-thread handler: every state callback and postError reposts to it, so
     * the do* methods run there.
     */
    public Camera2(
        @NonNull CameraManager cameraManager,
        @NonNull final CameraClient.Callback callback,
        @NonNull Handler handler,
        Tracker tracker)
    {
        this.callback = callback;
        mCameraManager = cameraManager;
        mHandler = handler;
        mTracker = tracker;
    }

    @Override
    public void setPictureStrategy(PictureStrategy pictureStrategy) {
        this.pictureStrategy = pictureStrategy;
    }

    /**
     * The rotation enters the preview description through collectCameraInfo; receivers are
     * re-notified only when the value actually changes and a session is live.
     */
    @Override
    public void setDisplayRotation(int rotation) {
        final int r = SurfaceSupport.getRotationDegrees(rotation);

        if (mDisplayRotation != r) {
            mDisplayRotation = r;

            if (null != mCaptureSession) {
                doPreviewConfigureCallback();
            }
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return chara;
    }

    @Nullable
    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return streamConfiguration;
    }

    /**
     * The background thread must exist first because openCamera delivers its callbacks on
     * mBackgroundHandler; failures reach the client asynchronously as error 1 via postError.
     */
    @Override
    @MainThread
    public void start()
    {
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            postError(ex);
        }
    }

    /**
     * The session is closed before the device that owns it, and the pending open is cancelled so a
     * device arriving later is closed; quitSafely on the thread comes last so messages already due
     * still run.
     */
    @Override
    @MainThread
    public void stop()
    {
        doStopSession();

        if (null != pendingDevice) {
            pendingDevice.cancel();
            pendingDevice = null;
        }

        if (null != mCamera) {
            mCamera.close();
            mCamera = null;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        mZoomLevel = 1.0f;

        stopBackgroundThread();
    }

    /**
     * Cancelling pendingSession makes a session that finishes configuring later close itself in
     * PendingSession.doConfigured instead of becoming current.
     */
    @MainThread
    private void doStopSession() {
        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }

        if (null != pendingSession) {
            pendingSession.cancel();
            pendingSession = null;
        }

        if (null != mCaptureSession) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.release();
            mCameraCaptureManager = null;
        }
    }

    /**
     * Runs when an uncancelled open completes; the device is stored before onOpen so the client
     * can query it, then the readers and session are built.
     */
    @MainThread
    private void doDeviceOpened(CameraDevice camera) {
        this.pendingDevice = null;
        this.mCamera = camera;

        this.callback.onOpen(this);

        doDeviceConfigure();
    }

    /**
     * Order matters: collectCameraInfo fills the descriptions that size both readers, and the
     * readers must exist before startCaptureSession because their surfaces become session outputs.
     * If no preview size is set, nothing after the check runs. Exceptions go to the tracker only.
     */
    private void doDeviceConfigure() {
        try {
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }
    }

    /**
     * A close event for a device other than the current one is ignored, so an older device cannot
     * clear a newer one.
     */
    @MainThread
    private void doDeviceClosed(CameraDevice camera) {
        if (this.mCamera != camera) {
            Log.w(TAG, "device close event ignored");
            return;
        }

        this.pendingDevice = null;
        this.mCamera = null;

        this.callback.onStop(this);
    }

    /**
     * Forwards the camera2 error code to the client; the new Exception carries no message or
     * cause.
     */
    @MainThread
    private void doDeviceError(CameraDevice camera, int error) {
        if (this.mCamera != camera) {
            Log.w(TAG, "device error event ignored");
            return;
        }

        final Exception ex = new Exception();

        this.callback.onError(this, error, ex);
    }

    /**
     * A disconnect of the current device tears everything down through stop, including the
     * background thread.
     */
    @MainThread
    private void doDeviceDisconnected(CameraDevice camera) {
        if (this.mCamera != camera) {
            // device is already replaced ?
            return;
        }

        stop();
    }

    /**
     * Catches every failure during session setup so it is reported with code 0 instead of escaping
     * the posted runnable.
     */
    @MainThread
    private void doSessionConfigured(CameraCaptureSession session) {
        try {
            guardedSessionConfigured(session);
        } catch (Throwable ex) {
            mTracker.sendError(0, ex);
        }
    }

    /**
     * The capture manager is created before the update calls because updatePreview does nothing
     * without it; the three update methods only change the builder, and the single updatePreview
     * then submits the repeating request. The preview description is re-sent after onConfigure and
     * before onPreviewStart.
     */
    @MainThread
    private void guardedSessionConfigured(CameraCaptureSession session) throws Throwable {
        this.pendingSession = null;
        this.mCaptureSession = session;

        mCameraCaptureManager = new CameraCaptureManager2(
            this.mPreviewRequestBuilder,
            this::createStillPictureCaptureRequest,
            this.mCaptureSession,
            this.mHandler,
            this.mBackgroundHandler,
            mTracker);

        mCameraCaptureManager.setOnSceneChangeCallback(this::onSceneChange);
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();
        updatePreview();

        this.callback.onConfigure(this);

        doPreviewConfigureCallback();

        this.callback.onPreviewStart(this);
    }

    /**
     * Reports configuration failure as error 0; the session field is left as it was.
     */
    @MainThread
    private void doSessionConfigureFailed(CameraCaptureSession session) {
        this.pendingSession = null;

        final Exception ex = new Exception();

        this.callback.onError(this, 0, ex);
    }

    /**
     * Only the close of the current session tears down session state; closes of sessions already
     * replaced are ignored.
     */
    @MainThread
    private void doSessionClosed(CameraCaptureSession session) {
        if (this.mCaptureSession == session) {
            mTracker.sendMessage("CAMERA2_SESSION_CLOSE");

            doStopSession();
        }
    }

    /**
     * Uses orientation 0 for the still image; does nothing until a session has been configured.
     */
    @MainThread
    @Override
    public void takePicture()
    {
        mDeviceOrientation = 0;

        if (mCameraCaptureManager != null) {
            mCameraCaptureManager.takePicture();
        }
    }

    /**
     * The given orientation is stored for mPicAvailableListener, which applies it when the JPEG
     * arrives.
     */
    @Override
    public void takePicture(int orientation)
    {
        mDeviceOrientation = orientation;

        if (mCameraCaptureManager != null) {
            mCameraCaptureManager.takePicture();
        }
    }

    /**
     * Detaches from the previous holder so its surface callbacks stop reaching this object, and
     * clears readiness until the new holder reports surfaceCreated.
     */
    @MainThread
    @Override
    public void addOutputTarget(SurfaceHolder holder)
    {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);

            mIsSurfaceReady = false;
        }

        mSurfaceHolder = holder;
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Torch on pairs FLASH_MODE_TORCH with AE on; the new values reach the camera only when a
     * device is open and a session exists.
     */
    @Override
    public void setFlashlight(boolean enable) {
        mAEMode = 1 /* CameraMetadata.CONTROL_AE_MODE_ON */;

        if (enable) {
            mFlashMode = 2 /* CameraMetadata.FLASH_MODE_TORCH */;
        } else {
            mFlashMode = 0 /* CameraMetadata.FLASH_MODE_OFF */;
        }

        updateFlash();
        updatePreview();
    }

    /**
     * Stores the raw camera2 values as given, with no range check.
     */
    @Override
    public void setFlashlight(int aeMode, int flashMode)
    {
        mAEMode = aeMode;
        mFlashMode = flashMode;

        updateFlash();
        updatePreview();
    }

    /**
     * Reports true only for torch mode; any other flash mode counts as off.
     */
    @Override
    public boolean getFlashlight() {
        final boolean enabled;
        if (mFlashMode == 2 /* CameraMetadata.FLASH_MODE_TORCH*/) {
            enabled = true;
        } else {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Resumes the repeating preview with the builder's current state; no-op without a session.
     */
    @Override
    public void startPreview() {
        if (null != mCaptureSession) {
            try {
                mCaptureSession.setRepeatingRequest(
                    mPreviewRequestBuilder.build(),
                    mCameraCaptureManager.getCaptureCallback(),
                    mBackgroundHandler);
            } catch (Exception ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }

    }

    /**
     * Stops the repeating request but keeps the session and the builder, so startPreview can
     * resume.
     */
    @Override
    public void stopPreview() {
        if (null != mCaptureSession) {
            try {
                mCaptureSession.stopRepeating();
            } catch (Exception ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }
    }

    /**
     * Returns early when the loaded camera already has this facing. On a match the id and
     * characteristics are replaced, and an open device is restarted with stop and start so the new
     * id is opened. Restart exceptions are only logged.
     */
    @MainThread
    @Override
    public void setFacing(int facing)
    {
        if (null != chara) {
            if (chara.getInteger(3 /* CameraCharacteristics.LENS_FACING */) == facing) {
                return;
            }
        }

        // Returns the first camera whose LENS_FACING equals the request, or null.
        final String cameraId = findCameraByFacing(facing);

        if (null == cameraId) {
            return;
        }

        final CameraCharacteristics info;
        try {
            info = mCameraManager.getCameraCharacteristics(cameraId);
            if (null == info) {
                return;
            }
        } catch (Exception ex) {
            mTracker.sendError(ex);
            return;
        }

        mCameraId = cameraId;
        chara = new CameraCharacteristicSet2(cameraId, info);

        if (isCameraOpened()) {
            // reopen the camera
            stop();
            try {
                start();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        }
    }

    /**
     * Returns 1 until setFacing has loaded characteristics.
     */
    @Override
    public int getFacing()
    {
        int facing = 1;

        if (chara != null) {
            facing = chara.getInteger(3 /* CameraCharacteristics.LENS_FACING */);
        }

        return facing;
    }

    /**
     * Sets zooming level.
     *
     * @param zoomingIn {@code true}: zooming level increase. {@code false}: decrease.
     */
    @MainThread
    @Override
    public void zoom(boolean zoomingIn)
    {
        // Zoom changes need both an open device and characteristics for the maximum and the active
        // array.
        if (!isCameraOpened() || null == chara) {
            return;
        }

        float maxZoom = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Log.d(TAG, "maxZoom = " + maxZoom);

        Rect m = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (m != null) {
            float step = 0.05f;
            if (zoomingIn) {
                // The last step is clamped so the level lands exactly on the limit; with maxZoom
                // 4.0 and level 3.98, step becomes 0.02 and the level 4.0, after which further
                // zoom-in adds 0.
                float gap = maxZoom - mZoomLevel;
                step = gap <= 0.05f ? gap : step;
                mZoomLevel += step;
            } else {
                // Zoom-out clamps the same way so the level never drops below 1.0; at exactly 1.0
                // the step is 0.
                float gap = mZoomLevel - 1.0f;
                step = gap < 0.05f ? gap : step;
                mZoomLevel -= step;
            }

            // The crop keeps 1/zoom of each side. Example: a 4000x3000 array at level 1.05 gives
            // factor 0.952, 4000*0.952 rounds to 3810 so dw=190, and 3000*0.952 rounds to 2857 so
            // dh=143.
            float factor = 1f / mZoomLevel;

            int dx = m.width();
            int dw = dx - Math.round(dx * factor);

            int dy = m.height();
            int dh = dy - Math.round(dy * factor);

            // Clearing the low three bits rounds the trimmed amount down to a multiple of 8: 190
            // becomes 184 and 143 becomes 136.
            dw = dw - (dw & 7);
            dh = dh - (dh & 7);

            // Centres the crop in array-relative coordinates: the example yields Rect(92, 68,
            // 3908, 2932). The builder keeps this region, and createStillPictureCaptureRequest
            // copies it so stills match the preview zoom.
            Rect zoomRect = new Rect(dw / 2, dh / 2, m.width() - dw / 2, m.height() - dh / 2);
            Log.d(TAG, "ZOOM = " + zoomRect);

            mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
            updatePreview();
        }
    }

    @MainThread
    @Override
    public void autoFocus(float x, float y, float s, CameraClient.AutoFocusCallback callback) {
        // Without a live session the caller is told focus failed right away; the size argument s
        // is not used.
        if (!isCameraOpened() || null == mCaptureSession) {
            if (null != callback) {
                callback.onAutoFocus(false, this);
            }
            return;
        }

        Rect area = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int w = area.width();
        int h = area.height();

        int fw = 150;
        int fh = 150;
        // The metering box half-size is 150/2000, or 7.5%, of each array side: a 4000x3000 array
        // gives fw=300 and fh=225.
        fw = w * fw / 2000;
        fh = h * fh / 2000;

        // The tap's y scales the array width and 1-x scales the array height, so the view axes are
        // swapped and x is flipped. A centre tap on 4000x3000 gives px=1700 and py=1275 and a
        // 600x450 box. Only the low edges are clamped to 0.
        int px = (int)(w * y) - fw;
        int py = (int)(h * (1 - x)) - fh;

        px = Math.max(px, 0);
        py = Math.max(py, 0);

        MeteringRectangle rect[] = new MeteringRectangle[]{
            new MeteringRectangle(
                px,
                py,
                fw * 2, fh * 2,
                MeteringRectangle.METERING_WEIGHT_MAX)};

        // AE regions are set only when the device supports at least one AE region.
        if (isMeteringAreaAESupported(chara.chara)) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rect);
        }

        boolean performAF = isAutoFocusActive();

        // The trigger goes to idle and the mode to AUTO in the repeating request first, so the
        // regions and mode are active before the one-shot start trigger below.
        if (performAF) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0 /* CameraMetadata.CONTROL_AF_TRIGGER_IDLE */);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1 /* CameraMetadata.CONTROL_AF_MODE_AUTO */);

            if (isMeteringAreaAFSupported(chara.chara)) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rect);
            }
        }

        try {
            mCaptureSession.setRepeatingRequest(
                mPreviewRequestBuilder.build(),
                mCameraCaptureManager.getCaptureCallback(),
                mBackgroundHandler);
        } catch (Exception ex) {
            mTracker.sendError(ex);
        }

        if (performAF) {
            // The builder keeps TRIGGER_START until doAutoFocusCaptureComplete resets it to idle.
            // The manager is given the callback before the capture is sent so it is ready to see
            // the result.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1 /* CameraMetadata.CONTROL_AF_TRIGGER_START */);

            mCameraCaptureManager.autoFocus(
                this,
                callback,
                this::doAutoFocusCaptureComplete);

            try {
                mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
            } catch (Exception ex) {
                mTracker.sendError(ex);
            }
        } else {
            // Devices without usable autofocus still get the AE region change, but the caller is
            // told focus failed.
            if (null != callback) {
                callback.onAutoFocus(false, this);
            }
        }
    }

    /**
     * Reports success to the caller without checking the AF state in the result. For the current
     * session it returns the trigger to idle and, 1500 ms later, restores the continuous AF mode
     * through mResetFocusRunnable.
     */
    @MainThread
    private void doAutoFocusCaptureComplete(
        @NonNull CameraCaptureSession session,
        @NonNull CaptureRequest request,
        @NonNull CaptureResult result,
        CameraClient.AutoFocusCallback mCallback) {
        mCallback.onAutoFocus(true, this);

        // ignore results of a session that is no longer the current one.
        if (mCaptureSession != session) {
            return;
        }

        mPreviewRequestBuilder.set(
            CaptureRequest.CONTROL_AF_TRIGGER,
            0 /* CameraMetadata.CONTROL_AF_TRIGGER_IDLE */);
        updatePreview();

        if (null == mResetFocusRunnable) {
            mResetFocusRunnable = () -> {
                updateAutoFocus();
                updatePreview();
            };
        }

        // Posting the same runnable again does not cancel an earlier post, so rapid taps can
        // restore AF sooner than 1500 ms after the last one.
        mHandler.postDelayed(mResetFocusRunnable, 1500);
    }

    /**
     * Registered with CameraCaptureManager2; it widens AE metering back to the whole array and
     * drops any tap region.
     */
    @MainThread
    private void onSceneChange(CaptureRequest request, CaptureResult result) {
        resetAutoExposureRegions();
        updatePreview();
    }

    /**
     * Returns true at the first front-facing camera; it returns false as soon as any camera lacks
     * a facing value, and also on any exception.
     */
    @Override
    public boolean hasFrontFacingCamera()
    {
        try {
            final String[] cameraIdList = mCameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                return false;
            }

            for (final String cameraId : cameraIdList) {
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (null == facing) {
                    return false;
                }

                if (facing == CameraCharacteristics.LENS_FACING_FRONT) { // 0
                    return true;
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }

        return false;
    }

    /**
     * Autofocus counts as active unless the mode list is missing, empty, or holds only
     * AF_MODE_OFF, so fixed-focus lenses report false.
     */
    @Override
    public boolean isAutoFocusActive()
    {
        final boolean autoFocus;

        if (chara == null) {
            autoFocus = false;
        } else {
            final int[] afAvailableModes = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

            autoFocus = !(null == afAvailableModes
                          || 0 == afAvailableModes.length
                          || (1 == afAvailableModes.length && 0 /* CameraMetadata.CONTROL_AF_MODE_OFF */ == afAvailableModes[0]));
        }

        return autoFocus;
    }

    /**
     * <strong>Note:</strong> this is only available <strong>after</strong>
     * {@link PreviewReceiver#onPreviewConfigure(ImageDescription)} has been called.
     *
     * @return {@link ImageDescription} of current preview image stream.
     */
    @Override
    public ImageDescription getPreviewImageDescription()
    {
        // A default ImageDescription until collectCameraInfo has run for an opened device.
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription()
    {
        return configuredPictureImageDesc;
    }

    /**
     * a hint for camera device.
     *
     * @param isVideo {@code true} to indicate that the target session will deliver video frames.
     */
    @Override
    public void setRecordingHint(boolean isVideo)
    {
        // Only stored; it takes effect on the next session build (template) and the next
        // updateAutoFocus (AF mode choice).
        streamConfiguration.recordingHint = isVideo;
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        // Null and duplicate receivers are ignored.
        if (receiver == null) {
            return;
        }

        if (mConfiguredPreviewReceivers.contains(receiver)) {
            return;
        }

        mConfiguredPreviewReceivers.add(receiver);

        // A fresh copy goes to the background thread so sendImage never iterates the list being
        // edited here.
        final List<PreviewReceiver> updatedList = new ArrayList<>(mConfiguredPreviewReceivers);
        if (mBackgroundHandler != null) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, updatedList).sendToTarget();
        } else {
            mPreviewReceivers = updatedList;
        }

        // The YUV reader exists only when receivers exist, so adding the first receiver rebuilds
        // the session to gain that output; later receivers share the existing reader.
        if (mConfiguredPreviewReceivers.size() == 1) {
            if (pendingSession != null || mCaptureSession != null) {
                doStopSession();
                doDeviceConfigure();
            }
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        // No session rebuild happens here, so the YUV reader stays attached even after the last
        // receiver leaves.
        if (mConfiguredPreviewReceivers.remove(receiver)) {
            final List<PreviewReceiver> updatedList = new ArrayList<>(mConfiguredPreviewReceivers);
            if (mBackgroundHandler != null) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, updatedList).sendToTarget();
            } else {
                mPreviewReceivers = updatedList;
            }
        }
    }

    /**
     * This will be called on Main Thread.
     */
    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver)
    {
        // Replaces all receivers with this one and does nothing if it is already the only one;
        // null is ignored rather than clearing the list.
        if (receiver != null) {
            if (mConfiguredPreviewReceivers.size() == 1 &&
                mConfiguredPreviewReceivers.contains(receiver))
            {
                return;
            }

            final boolean hadNoPreviewReceivers = mConfiguredPreviewReceivers.isEmpty();

            mConfiguredPreviewReceivers.clear();

            mConfiguredPreviewReceivers.add(receiver);

            final List<PreviewReceiver> updatedList = new ArrayList<>(mConfiguredPreviewReceivers);
            if (mBackgroundHandler != null) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, updatedList).sendToTarget();
            } else {
                mPreviewReceivers = updatedList;
            }

            // As in addCameraPreviewReceiver, only a change from no receivers to one needs a new
            // session with the YUV output.
            if (hadNoPreviewReceivers) {
                if (pendingSession != null || mCaptureSession != null) {
                    doStopSession();
                    doDeviceConfigure();
                }
            }
        }
    }

    /**
     * Pushes the current preview description to three places in order: the surface holder's
     * consumer if it has one, the background thread for frame tagging, and each configured
     * receiver on the calling thread.
     */
    private void doPreviewConfigureCallback() {
        if (mSurfaceHolder instanceof HasImageDescriptionConsumer) {
            final Consumer<ImageDescription> imageDescriptorConsumer =
                ((HasImageDescriptionConsumer)mSurfaceHolder).getImageDescriptorConsumer();

            if (null != imageDescriptorConsumer) {
                imageDescriptorConsumer.accept(configuredPreviewImageDesc);
            }
        }

        if (mBackgroundHandler != null) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_IMAGE_DESC, configuredPreviewImageDesc).sendToTarget();
        }

        for (PreviewReceiver receiver : mConfiguredPreviewReceivers) {
            receiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver picture)
    {
        // The observer is read by mPicAvailableListener on the background thread.
        if (this.pictureCaptureObserver != picture) {
            this.pictureCaptureObserver = picture;
        }
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter()
    {
        return captureParameterSet;
    }

    /**
     * A new surface means the old session's output is gone, so the session is always rebuilt.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceReady = true;

        doStopSession();
        startCaptureSession();
    }

    /**
     * A size change only re-notifies consumers; the session keeps the configured preview size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged  width = " + width + "  height = " + height);

        doPreviewConfigureCallback();
    }

    /**
     * Prevents new sessions from starting; an existing session is not closed here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsSurfaceReady = false;
    }

    /**
     * Takes over the caller's reference: each receiver gets one added reference, and the incoming
     * one is released last. With two receivers each keeps its own reference; with none the image
     * is released at once.
     */
    private void sendImage(@PassRef TimedImage<android.media.Image> image) {
        if (null != previewImageDesc) {
            image.configure(previewImageDesc);
        }

        for (PreviewReceiver receiver : mPreviewReceivers) {
            image.addRef();
            receiver.onPreviewFrame(image);
        }

        image.release();
    }

    /**
     * Drains every queued image until acquire returns null or throws; with at most 2 buffers,
     * draining keeps the camera from stalling. The reader argument is ignored in favour of
     * mImageReader.
     */
    private void onImageAvailable(ImageReader reader) {
        for (;;) {
            TimedImage<android.media.Image> image;

            try {
                image = mImageReader.acquireNextImage();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
                image = null;
            }

            if (null == image) {
                break;
            }

            sendImage(image);
        }
    }

    /**
     * Runs on the background thread through handleMessage; unknown codes are ignored.
     */
    private void doSetImageDescription(int what, ImageDescription image) {
        switch (what) {
            case WHAT_PREVIEW_IMAGE_DESC:
                this.previewImageDesc = image;
                break;
            case WHAT_PICTURE_IMAGE_DESC:
                this.pictureImageDesc = image;
                break;
        }
    }

    /**
     * Returns the first id with the requested facing, and null on an empty list or any error,
     * reporting the error to the tracker.
     */
    private String findCameraByFacing(int facing) {
        try {
            final String[] cameraIdList = mCameraManager.getCameraIdList();

            if (null == cameraIdList || cameraIdList.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (final String cameraId : cameraIdList) {
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                final int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == facing) {
                    return cameraId;
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }

        return null;
    }

    /**
     * Collects extra camera info after a camera device is opened.
     *
     * This method will be called on Main Thread.
     *
     */
    private boolean collectCameraInfo() throws Exception
    {
        // Returns false only when no preview size was set. Example: preview size {1280, 720} at
        // display rotation 90 yields a 1280x720 description with previewSurfaceRotation -90.
        final int lensFacing = chara.get(CameraCharacteristics.LENS_FACING);
        final int targetPreviewSize[] = streamConfiguration.previewSize;
        final int targetStillSize[] = streamConfiguration.pictureSize;

        if (null == targetPreviewSize) {
            Log.e(TAG, "no preview size");
            return false;
        }

        final int previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(
            lensFacing,
            CameraUtil.getDisplayOrientation(
                chara.get(CameraCharacteristics.SENSOR_ORIENTATION),
                lensFacing,
                mDisplayRotation));

        final int previewWidth = targetPreviewSize[0];
        final int previewHeight = targetPreviewSize[1];

        final ImageDescription previewImageDesc = new ImageDescription();
        previewImageDesc.width = previewWidth;
        previewImageDesc.height = previewHeight;
        previewImageDesc.orientation = previewBufferOrientation;
        previewImageDesc.previewSurfaceRotation = -mDisplayRotation;

        configuredPreviewImageDesc = previewImageDesc;

        Range<Integer>[] fpsRanges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        final ImageDescription pictureImageDesc = new ImageDescription();

        // Without a picture size the description keeps its default sizes, and
        // preparePicImageReader then creates no JPEG reader.
        if (null != targetStillSize) {
            pictureImageDesc.orientation = previewBufferOrientation;
            pictureImageDesc.width = targetStillSize[0];
            pictureImageDesc.height = targetStillSize[1];
        } else {
            Log.e(TAG, "picture output disabled");
        }

        configuredPictureImageDesc = pictureImageDesc;

        // The picture description goes to the background thread because the JPEG listener runs
        // there.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.obtainMessage(WHAT_PICTURE_IMAGE_DESC, configuredPictureImageDesc).sendToTarget();
        }

        return true;
    }

    @WorkerThread
    private void prepareImageReader()
    {
        // No receivers means no YUV reader; a reader from an earlier configuration is then left as
        // it is.
        if (mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        // Sized to the configured preview, with two buffers; frames are delivered on the
        // background handler.
        ImageReader reader = ImageReader.newInstance(
            this.configuredPreviewImageDesc.width,
            this.configuredPreviewImageDesc.height,
            ImageFormat.YUV_420_888,
            2);

        reader.setOnImageAvailableListener(this::onImageAvailable, mBackgroundHandler);

        mImageReader = new SharedImageReader(reader);
    }

    /**
     * Opens a camera device for preview only.
     *
     * This method will be called on Main Thread.
     *
     * @throws Exception
     * @throws SecurityException
     */
    private void startOpeningCamera() throws Exception, SecurityException {
        // Skipped while an open is already pending or no camera has been chosen; the outcome
        // arrives in PendingDevice.
        if (null == pendingDevice && null != mCameraId) {
            pendingDevice = new PendingDevice();
            mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
        }
    }

    /**
     * Start a new capture session for preview.
     *
     * This method will be called on Main Thread.
     *
     */
    public void startCaptureSession() {
        // Failures are reported both to the tracker and to the client as error 1.
        try {
            guardedStartCaptureSession();
        } catch (Exception ex) {
            mTracker.sendError(ex);
            postError(ex);
        }
    }

    private void guardedStartCaptureSession() throws Exception {
        // A session needs an open device, a created surface and a holder; whichever of these comes
        // last (device open or surfaceCreated) triggers the build.
        if (!isCameraOpened() || !mIsSurfaceReady || mSurfaceHolder == null) {
            return;
        }

        Surface surface;
        // For a SurfaceTexture holder the texture buffer is sized to the preview, and a new
        // Surface is made on each build; a texture that is not available yet stops the build.
        if (mSurfaceHolder instanceof SurfaceTextureHolder) {
            SurfaceTextureHolder holder = (SurfaceTextureHolder) mSurfaceHolder;

            SurfaceTexture texture = holder.getSurfaceTexture();
            if (texture == null) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return;
            }
            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(
                configuredPreviewImageDesc.width,
                configuredPreviewImageDesc.height);

            // This is the output Surface we need to start preview.
            surface = new Surface(texture);
        } else {
            surface = mSurfaceHolder.getSurface();
        }

        // We set up a CaptureRequest.Builder with the output Surface.
        int template = streamConfiguration.recordingHint ?
            CameraDevice.TEMPLATE_RECORD /* 3 */
            : CameraDevice.TEMPLATE_PREVIEW /* 1 */;

        try {
            // Collect camera device info
            final String cameraId = mCamera.getId();
            // Reads characteristics for the device actually opened, for the stabilization check.
            final CameraCharacteristics chara = mCameraManager.getCameraCharacteristics(cameraId);

            mPreviewRequestBuilder = mCamera.createCaptureRequest(template);
            mPreviewRequestBuilder.addTarget(surface);

            // The repeating request feeds both the display surface and the YUV reader; the JPEG
            // surface is targeted only by still requests.
            if (mImageReader != null) {
                mPreviewRequestBuilder.addTarget(mImageReader.get().getSurface());
            }

            if (Camera2Support.hasOpticalStabilization(chara)) {
                mPreviewRequestBuilder.set(
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    1 /* CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON */);
            }

            // Here, we create a CameraCaptureSession for camera preview.
            pendingSession = new PendingSession();

            // Every surface a request targets must be declared as a session output, so the output
            // list follows which readers exist.
            if (mImageReader != null && mPicImageReader != null) {
                mCamera.createCaptureSession(
                    Arrays.asList(surface, mImageReader.get().getSurface(), mPicImageReader.get().getSurface()),
                    pendingSession,
                    mBackgroundHandler);
            } else if (mPicImageReader != null) {
                mCamera.createCaptureSession(
                    Arrays.asList(surface, mPicImageReader.get().getSurface()),
                    pendingSession,
                    mBackgroundHandler);
            } else if (mImageReader != null) {
                mCamera.createCaptureSession(
                    Arrays.asList(surface, mImageReader.get().getSurface()),
                    pendingSession,
                    mBackgroundHandler);
            } else {
                mCamera.createCaptureSession(
                    Arrays.asList(surface),
                    pendingSession,
                    mBackgroundHandler);
            }
        } catch (Exception ex) {
            Log.w(TAG, "", ex);
        }
    }

    /**
     * True once a device is stored; the device state callbacks clear it on close, disconnect or
     * error.
     */
    private boolean isCameraOpened() {
        return null != mCamera;
    }

    /**
     * 此操作将自适应当前视频录制方案
     */
    public void updateAutoFocus() {
        // Passes candidate modes in this order: the continuous mode matching the recording hint,
        // the other continuous mode, then AUTO, then OFF. The builder must already exist.
        if (isAutoFocusActive()) {
            int af = Camera2Support.findFirst(
                chara,
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                streamConfiguration.recordingHint ?
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                !streamConfiguration.recordingHint ?
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraMetadata.CONTROL_AF_MODE_OFF);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, af);
        } else {
            mPreviewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                0 /* CameraMetadata.CONTROL_AF_MODE_OFF */);
        }
    }

    /**
     * A full-array region with DONT_CARE weight removes the influence of the last tap region.
     */
    public void resetAutoExposureRegions() {
        if (null != mPreviewRequestBuilder) {
            if (isMeteringAreaAESupported(chara.chara)) {
                Rect area = chara.chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                MeteringRectangle rect[] = new MeteringRectangle[]{
                    new MeteringRectangle(
                        area.left, area.top,
                        area.width(), area.height(),
                        MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rect);
            }
        }
    }

    /**
     * Only changes the builder; callers follow with updatePreview to send it.
     */
    public void updateFlash() {
        if (isCameraOpened()) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
            mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        }
    }

    /**
     * When no acceptable FPS range is found, the template's range is kept.
     */
    private void updateAutoExposure() {
        if (null != mPreviewRequestBuilder) {
            Range<Integer> optimalRange = getOptimalFpsRange();
            if (null != optimalRange) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, optimalRange);
            }
        }
    }

    /**
     * Keeps ranges that are not fixed and whose upper bound is at most the maximum. A candidate
     * replaces the pick only if both its upper bound and its width are at least the pick's.
     * Example with a maximum of 30: [15,15], [7,30], [24,30], [30,30], [15,60] yields [7,30].
     */
    private Range<Integer> getOptimalFpsRange()
    {
        final int maxPreviewFps = mMaxPreviewFps;

        // todo: reuse the {@link CameraCharacteristics}
        try {
            Range<Integer>[] ranges = mCameraManager.getCameraCharacteristics(mCameraId).get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            if (null == ranges || 0 == ranges.length) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            Range<Integer> result = null;

            final int rangeCount = ranges.length;
            for (int i = 0; i < rangeCount; ++i) {
                Range<Integer> r = ranges[i];

                int lower = r.getLower();
                int upper = r.getUpper();

                // Some devices return fps range in 1000 scale
                if (upper > 1000) {
                    Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                    lower = lower / 1000;
                    upper = upper / 1000;
                }

                if (lower == upper || lower < 0 || upper > maxPreviewFps) {
                    // Discard fixed fps ranges and those beyond maxPreviewFps
                    continue;
                }

                if (null == result
                    || (upper >= result.getUpper()
                        && upper - lower >= result.getUpper() - result.getLower())) {
                    result = Range.create(lower, upper);
                }
            }

            return result;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }

        return null;
    }

    /**
     * Update the camera preview. {@link #startCaptureSession()} needs to be called in advance.
     */
    private void updatePreview() {
        if (mCameraCaptureManager != null) {
            updatePreview(mCameraCaptureManager.getCaptureCallback());
        }
    }

    private void updatePreview(CameraCaptureSession.CaptureCallback captureCallback) {
        if (isCameraOpened() && null != mCaptureSession) {
            if (mPreviewRequestBuilder != null) {
                // CONTROL_MODE AUTO is forced on each resubmission so the per-feature 3A settings
                // in the builder apply. Failures are logged only.
                mPreviewRequestBuilder.set(
                    CaptureRequest.CONTROL_MODE,
                    CameraMetadata.CONTROL_MODE_AUTO);

                try {
                    mCaptureSession.setRepeatingRequest(
                        mPreviewRequestBuilder.build(),
                        captureCallback,
                        mBackgroundHandler);
                } catch (final Exception ex) {
                    Log.e(TAG, "Failed to start camera preview because it couldn't access camera", ex);
                }
            }
        }
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread()
    {
        // A new thread is created on each start; Handler messages go to handleMessage through this
        // callback.
        mBackgroundThread = new HandlerThread("Camera2");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread()
    {
        if (null != mBackgroundThread) {
            // quitSafely still runs messages already due. The null handler afterwards makes
            // receiver updates write mPreviewReceivers directly.
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }

    private void preparePicImageReader()
    {
        // The old JPEG reader is always released first; a new one with a single buffer is made
        // only for a positive picture size.
        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        final int width = this.configuredPictureImageDesc.width;
        final int height = this.configuredPictureImageDesc.height;

        if (width > 0 && height > 0) {
            final ImageReader reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);

            reader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);
            mPicImageReader = new SharedImageReader(reader);
        }
    }

    /**
     * Used by CameraCaptureManager2 as the still-request factory; returns null whenever the
     * device, JPEG reader or preview builder is missing.
     */
    private CaptureRequest.Builder createStillPictureCaptureRequest() throws CameraAccessException
    {
        if (null == mCamera) {
            return null;
        }

        if (null == mPicImageReader || null == mPreviewRequestBuilder) {
            return null;
        }

        final ImageReader imageReader = mPicImageReader.get();

        if (null == imageReader) {
            return null;
        }

        final Surface outputSurface = imageReader.getSurface();

        if (null == outputSurface) {
            Log.e(TAG, "no still capture output surface");
            return null;
        }

        final CaptureRequest.Builder captureBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

        captureBuilder.addTarget(outputSurface);

        captureBuilder.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        // Torch mode is carried into the still with AE on; for other modes only the AE mode is
        // copied and the template's flash mode is kept.
        switch (mFlashMode) {
            case 2 /* CaptureRequest.FLASH_MODE_TORCH */:
                captureBuilder.set(
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.FLASH_MODE_TORCH);
                captureBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);
                break;
            case 0 /* CaptureRequest.FLASH_MODE_OFF */:
            default:
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
                break;
        }

        Rect zoomRect = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (zoomRect != null) {
            captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        }

        // Quality passes through a byte, so only 1..127 are applied: setInteger with 90 sets 90,
        // while 200 wraps to -56 and is skipped.
        if (mStillCaptureJpegQuality > 0) {
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, mStillCaptureJpegQuality);
        }

        return captureBuilder;
    }

    /**
     * Runs on the background thread and acquires only when an observer is set. The image is tagged
     * with the picture description and stored orientation, the observer hears of the configuration
     * first, and the image itself is then handed over without being released here.
     */
    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            if (null != pictureCaptureObserver) {
                final TimedImage<android.media.Image> image = mPicImageReader.acquireNextImage();

                if (null != image) {
                    if (null != pictureImageDesc) {
                        image.configure(pictureImageDesc, mDeviceOrientation);

                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }

                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };

    /**
     * True when the device allows at least one AF region.
     */
    private boolean isMeteringAreaAFSupported(CameraCharacteristics chara) {
        return chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
    }

    /**
     * True when the device allows at least one AE region.
     */
    private boolean isMeteringAreaAESupported(CameraCharacteristics chara) {
        return chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
    }

    @Override
    public String toString()
    {
        return "Camera2";
    }

    /**
     * Delivers the error on the main handler as code 1, whatever thread reports it.
     */
    private void postError(Exception ex) {
        mHandler.post(() -> {
            callback.onError(this, 1, ex);
        });
    }

    /**
     * Runs on the background looper, so the fields it sets are read there by sendImage and the
     * JPEG listener.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PREVIEW_IMAGE_DESC:
            case WHAT_PICTURE_IMAGE_DESC:
                this.doSetImageDescription(msg.what, (ImageDescription)msg.obj);
                return true;
            case WHAT_PREVIEW_OBSERVERS:
                mPreviewReceivers = (List<PreviewReceiver>)msg.obj;
                return true;
            default:
                return false;
        }
    }

    /**
     * Setters only store values, and arrays are kept by reference with width at index 0 and height
     * at 1; nothing applies until commit rebuilds the session with the open device. The format
     * setters are ignored.
     */
    public
    class StreamConfigurationImpl implements StreamConfiguration {
        public int[] previewSize;
        public int[] pictureSize;
        public boolean recordingHint;

        private StreamConfigurationImpl() {
        }

        @Override
        public void setPreviewFormat(int format) {
        }

        @Override
        public void setPreviewSize(int[] size) {
            previewSize = size;
        }

        @Override
        public void setPictureFormat(int format) {
        }

        @Override
        public int[] getPictureSize() {
            return pictureSize;
        }

        @Override
        public void setPictureSize(int size[]) {
            pictureSize = size;
        }

        @Override
        public void setRecordingHint(boolean videoMode) {
            recordingHint = videoMode;
        }

        /**
         * Closes the current session and reconfigures readers and session; without an open device
         * the session build returns early.
         */
        @Override
        public void commit() {
            doStopSession();
            doDeviceConfigure();
        }
    }

    /**
     * State callback for a single createCaptureSession call. Each event is reposted to the main
     * handler, and cancel is also called there, so the cancelled check and cancel never run at the
     * same time.
     */
    public class PendingSession extends CameraCaptureSession.StateCallback {
        private boolean cancelled;

        private PendingSession() {
        }

        public void cancel() {
            this.cancelled = true;
        }

        @MainThread
        private void doConfigured(CameraCaptureSession session) {
            // A session that completes after cancellation is closed immediately and never becomes
            // current.
            if (this.cancelled) {
                session.close();
            } else {
                doSessionConfigured(session);
            }
        }

        @MainThread
        private void doConfigureFailed(CameraCaptureSession session) {
            if (!this.cancelled) {
                doSessionConfigureFailed(session);
            }
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            mHandler.post(() -> {
                doConfigured(session);
            });
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            mHandler.post(() -> {
                doConfigureFailed(session);
            });
        }

        /**
         * Not gated by cancelled; the identity check in doSessionClosed decides whether it
         * matters.
         */
        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            mHandler.post(() -> {
                doSessionClosed(session);
            });
        }
    }

    /**
     * State callback for one openCamera call; like PendingSession it reposts events to the main
     * handler and honours cancel there.
     */
    public class PendingDevice extends CameraDevice.StateCallback {
        private boolean cancelled;

        private PendingDevice() {
        }

        public void cancel()
        {
            this.cancelled = true;
        }

        @MainThread
        private void doOpened(CameraDevice camera) {
            // A device that opens after stop cancelled the request is closed without notifying the
            // client.
            if (cancelled) {
                // just close the device
                camera.close();
            } else {
                doDeviceOpened(camera);
            }
        }

        @Override
        public void onOpened(CameraDevice camera) {
            mHandler.post(() -> {
                doOpened(camera);
            });
        }

        @MainThread
        private void doClosed(CameraDevice camera) {
            if (!cancelled) {
                doDeviceClosed(camera);
            }
        }

        @Override
        public void onClosed(CameraDevice camera)
        {
            // Close, disconnect and error clear mCamera at once on the callback thread, before the
            // posted handler runs.
            Camera2.this.mCamera = null;
            mHandler.post(() -> {
                doClosed(camera);
            });
        }

        @Override
        public void onDisconnected(CameraDevice camera)
        {
            Camera2.this.mCamera = null;
            mHandler.post(() -> {
                doDeviceDisconnected(camera);
            });

            // Recorded on the callback thread, independent of the posted teardown.
            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        @MainThread
        private void doError(CameraDevice camera, int error) {
            doDeviceError(camera, error);
        }

        @Override
        public void onError(
            @NonNull CameraDevice camera,
            final int error)
        {
            // Logged with the camera id and error code before the main-thread handling runs.
            Trackers.sendMessage("CAMERA2_DEVICE", "" + error, "id=%s", camera.getId());

            Log.e(TAG, "onError: " + camera.getId() + " (" + error + ")");

            Camera2.this.mCamera = null;

            mHandler.post(() -> {
                doError(camera, error);
            });
        }
    }

    /**
     * Maps key 0 to JPEG quality and key 1 to the maximum preview FPS; unknown keys read as 0 and
     * are rejected when set.
     */
    public class CaptureParameterSetImpl implements CaptureParameterSet {
        private CaptureParameterSetImpl() {
        }

        @Override
        public int getInteger(final int key) {
            final int value;

            switch (key) {
                case 0 /* JPEG quality */:
                    value = mStillCaptureJpegQuality;
                    break;

                case 1 /* max preview fps */:
                    value = mMaxPreviewFps;
                    break;

                default:
                    value = 0;
            }

            return value;
        }

        @Override
        public boolean setInteger(final int key, int value) {
            switch (key) {
                case 0 /* JPEG quality */: {
                    mStillCaptureJpegQuality = (byte)value;

                    return true;
                }

                case 1 /* max preview fps */: {
                    // A new maximum recomputes the FPS range and resubmits the preview immediately
                    // when a session exists.
                    mMaxPreviewFps = value;

                    updateAutoExposure();
                    updatePreview();

                    return true;
                }

                default:
                    return false;
            }
        }
    }
}
