/*
 * Drives one Android camera2 device for on-screen preview, YUV frame delivery to preview receivers
 * and JPEG still capture, behind the camera client interface. setFacing must run first, because it
 * alone chooses mCameraId and chara. start then opens the device through a PendingDevice on a
 * background HandlerThread. When the device opens, doDeviceConfigure builds image descriptions
 * from the stream configuration and prepares the readers, and startCaptureSession creates a
 * session once the surface holder reports ready. Device and session events are re-posted to
 * mHandler, and receiver lists and descriptions reach the background thread by message. Flash,
 * zoom, focus and fps settings are written into shared request builders and pushed by
 * updatePreview.
 */
package com.taobao.taopai.camera.v2;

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
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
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

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2 extends CameraImpl implements Handler.Callback, SurfaceHolder.Callback
{
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to this object, returns its result and skips its own body; every method here
     * begins with that check.
     */
    private static transient IpChange $ipChange;

    private static final int FLASH_AUTO = 3;
    private static final int FLASH_OFF = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_RED_EYE = 4;
    private static final int FLASH_TORCH = 2;

    private static final String TAG = "Camera2";

    static {
        ReportUtil.addClassCallTime(2049081150);
        ReportUtil.addClassCallTime(632307482);
        ReportUtil.addClassCallTime(-1043440182);
    }

    /**
     * Maps integer keys onto capture settings: key 0 is the JPEG quality of the picture request
     * and key 1 is the preview fps ceiling. Any other key reads as 0, and writes to it return
     * false.
     */
    public class CaptureParameterSetImpl implements CaptureParameterSet
    {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(605194649);
            ReportUtil.addClassCallTime(-1496716574);
        }

        private CaptureParameterSetImpl()
        {
        }

        @Override
        public int getInteger(int key)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179115")) {
                return (Integer) change.ipc$dispatch("179115", new Object[]{this, key});
            }

            switch (key) {
                case 0: {
                    final Byte quality;
                    if (null != mPictureRequestBuilder) {
                        quality = mPictureRequestBuilder.get(CaptureRequest.JPEG_QUALITY);
                    } else {
                        quality = null;
                    }
                    // A missing builder or an unset quality both read as 0, for example before the
                    // first session has built the picture request.
                    return null != quality ? quality.intValue() : 0;
                }
                case 1:
                    return mMaxPreviewFps;
                default:
                    return 0;
            }
        }

        @Override
        public boolean setInteger(int key, int value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179127")) {
                return (Boolean) change.ipc$dispatch("179127", new Object[]{this, key, value});
            }

            switch (key) {
                case 0: {
                    // With no picture builder yet, the value is not stored anywhere and true is
                    // still returned, so a quality set before the session starts does not reach
                    // later pictures.
                    if (null != mPictureRequestBuilder) {
                        mPictureRequestBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) value);
                    }
                    return true;
                }
                case 1:
                    // A new ceiling recomputes the AE target fps range and resubmits the repeating
                    // request. Before a session exists, both calls do nothing, and the ceiling is
                    // simply picked up at the next configure.
                    mMaxPreviewFps = value;
                    updateAutoExposure();
                    updatePreview();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * @see CaptureRequest#CONTROL_AE_MODE_OFF
     * @see CaptureRequest#CONTROL_AE_MODE_ON
     * @see CaptureRequest#CONTROL_AE_MODE_ON_AUTO_FLASH
     * @see CaptureRequest#CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE
     * @see CaptureRequest#CONTROL_AE_MODE_ON_EXTERNAL_FLASH
     */
    private int mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;

    /**
     * @see CaptureRequest#FLASH_MODE_OFF
     * @see CaptureRequest#FLASH_MODE_TORCH
     * @see CaptureRequest#FLASH_MODE_SINGLE
     */
    private int mFlashMode = CaptureRequest.FLASH_MODE_OFF;

    /**
     * Output target for preview. This object registers as its callback, so surfaceCreated can
     * start the session and surfaceDestroyed can clear readiness.
     */
    private SurfaceHolder mSurfaceHolder;

    // A {@link CameraCaptureSession } for camera preview.
    private CameraCaptureSession mCaptureSession;

    // A reference to the opened {@link CameraDevice}.
    private CameraDevice mCamera;

    // A {@link Handler} for running tasks in the background.
    private Handler mBackgroundHandler;

    // A {@link HandlerThread} for running tasks in the background.
    private HandlerThread mBackgroundThread;

    //A {@link ImageReader} for reading data from camera
    private SharedImageReader mImageReader;

    /**
     * JPEG reader for still pictures. It is created only when the configured picture description
     * has a positive width and height.
     */
    private SharedImageReader mPicImageReader;

    /**
     * Upper bound that getOptimalFpsRange may not exceed. Capture parameter key 1 reads and writes
     * it.
     */
    private int mMaxPreviewFps = 30;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed or by switching holders.
     * guardedStartCaptureSession builds no session while it is false.
     */
    private boolean mIsSurfaceReady = false;

    //A list containing the receivers used to acquire the preview frames
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();

    /**
     * List that sendImage reads on the background thread. It is only ever replaced by a fresh copy
     * and never changed in place, so frame delivery iterates a stable list while the configured
     * list changes.
     */
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    /**
     * Set only by setFacing. While it is null, startOpeningCamera opens nothing.
     */
    private String mCameraId;

    /**
     * Background-thread copy of the preview description, received through WHAT_PREVIEW_IMAGE_DESC
     * and applied to every preview frame.
     */
    private ImageDescription previewImageDesc;

    /**
     * Background-thread copy of the picture description, received through WHAT_PICTURE_IMAGE_DESC
     * and applied to each JPEG.
     */
    private ImageDescription pictureImageDesc;

    private PictureStrategy pictureStrategy;

    /**
     * Main-thread preview description that collectCameraInfo rebuilds. It starts as an empty
     * instance, so the getter and the announcements never hand out null.
     */
    @NonNull
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();

    /**
     * Main-thread picture description. preparePicImageReader takes its size from here.
     */
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    /**
     * Callback for an open request still in flight. While non-null it blocks a second openCamera,
     * and stop cancels it so a late open closes the device.
     */
    private PendingDevice pendingDevice;

    /**
     * Callback for a session still being created. doStopSession cancels it, so a session that
     * configures afterwards closes itself instead of being adopted.
     */
    private PendingSession pendingSession;

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    /**
     * Holds the requested preview and picture sizes as {width, height} arrays plus the recording
     * hint. The setters only store values, and commit applies them by tearing down the session and
     * reconfiguring the device.
     */
    public class StreamConfigurationImpl implements StreamConfiguration
    {
        private static transient IpChange $ipChange;
        /**
         * Required. collectCameraInfo stops configuration while this is null, so no readers or
         * session are built.
         */
        int[] previewSize;
        /**
         * Optional. When null, the picture description has no positive size and no JPEG reader is
         * created.
         */
        int[] pictureSize;
        /**
         * Selects TEMPLATE_RECORD for the preview request and puts continuous-video focus first.
         */
        boolean recordingHint;

        static {
            ReportUtil.addClassCallTime(-1134832368);
            ReportUtil.addClassCallTime(1134002628);
        }

        private StreamConfigurationImpl()
        {
        }

        @Override
        public void setPreviewSize(int[] size)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179273")) {
                change.ipc$dispatch("179273", new Object[]{this, size});
                return;
            }

            previewSize = size;
        }

        @Override
        public int[] getPictureSize()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179216")) {
                return (int[]) change.ipc$dispatch("179216", new Object[]{this});
            }

            return pictureSize;
        }

        @Override
        public void setPictureSize(int[] size)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179241")) {
                change.ipc$dispatch("179241", new Object[]{this, size});
                return;
            }

            pictureSize = size;
        }

        @Override
        public void setRecordingHint(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179275")) {
                change.ipc$dispatch("179275", new Object[]{this, enabled});
                return;
            }

            recordingHint = enabled;
        }

        @Override
        public void commit()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179211")) {
                change.ipc$dispatch("179211", new Object[]{this});
                return;
            }

            // The running session is closed before doDeviceConfigure releases and recreates the
            // readers whose surfaces that session targets.
            doStopSession();
            doDeviceConfigure();
        }

        @Override
        public void setPictureFormat(int format)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179234")) {
                change.ipc$dispatch("179234", new Object[]{this, format});
            }

            // TODO handle picture format
        }

        @Override
        public void setPreviewFormat(int format)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179259")) {
                change.ipc$dispatch("179259", new Object[]{this, format});
            }

            // TODO handle preview format
        }
    }

    /**
     * Receives each JPEG from mPicAvailableListener. While it is null, the listener returns
     * without acquiring the image.
     */
    private ImageCaptureObserver pictureCaptureObserver;

    /**
    * Device orientation applied to the next captured picture
    */
    private int mDeviceOrientation;
    /**
     * Display rotation in degrees, taken from setDisplayRotation. It feeds the preview buffer
     * orientation and is negated into previewSurfaceRotation.
     */
    private int mDisplayRotation;

    private CameraManager mCameraManager;
    /**
     * Lifecycle listener. Every device and session event that reaches it has first been posted to
     * mHandler.
     */
    private final CameraClient.Callback callback;
    /**
     * Characteristics of the camera chosen by setFacing. It is null until then, and most queries
     * either return a default or return early while it is null.
     */
    private CameraCharacteristicSet2 chara;
    private final Tracker mTracker;
    /**
     * Caller-supplied handler. Camera callbacks arrive on mBackgroundHandler and are re-posted
     * here, so device and session state changes run on this handler's thread, as do the focus
     * reset and error reports.
     */
    private Handler mHandler;

    // A {@link CaptureRequest.Builder} for camera preview
    private CaptureRequest.Builder mPreviewRequestBuilder;
    /**
     * Still-capture request aimed at the JPEG reader. Each session start that has a picture reader
     * rebuilds it, and flash, zoom and JPEG quality are mirrored into it.
     */
    private CaptureRequest.Builder mPictureRequestBuilder;

    /**
     * Only stores the collaborators. No camera is chosen until setFacing, and none is opened until
     * start.
     */
    public Camera2(
            CameraManager manager,
            CameraClient.Callback callback,
            Handler handler,
            Tracker tracker)
    {
        this.callback = callback;
        this.mCameraManager = manager;
        this.mHandler = handler;
        this.mTracker = tracker;
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178706")) {
            change.ipc$dispatch("178706", new Object[]{this, strategy});
            return;
        }

        this.pictureStrategy = strategy;
    }

    @Override
    public void setDisplayRotation(int rotation)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178658")) {
            change.ipc$dispatch("178658", new Object[]{this, rotation});
            return;
        }

        // Converts the Surface rotation constant to degrees, so the equality check and the later
        // orientation math both work in degrees.
        rotation = SurfaceSupport.getRotationDegrees(rotation);

        if (this.mDisplayRotation == rotation) {
            return;
        }

        this.mDisplayRotation = rotation;

        // With a live session, the receivers are re-announced the current description.
        // collectCameraInfo is not rerun here, so the orientation inside that description remains
        // the one computed at the last configure.
        if (null != mCaptureSession) {
            doPreviewConfigureCallback();
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178296")) {
            return (CameraCharacteristicSet) change.ipc$dispatch("178296", new Object[]{this});
        }

        // Null until setFacing has chosen a camera.
        return chara;
    }

    @Nullable
    @Override
    public StreamConfiguration getActiveStreamConfiguration()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178308")) {
            return (StreamConfiguration) change.ipc$dispatch("178308", new Object[]{this});
        }

        return streamConfiguration;
    }

    /**
     * Start the active device
     */
    @Override
    public void start()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178729")) {
            change.ipc$dispatch("178729", new Object[]{this});
            return;
        }

        // The thread has to exist before opening, because openCamera delivers its callbacks on
        // mBackgroundHandler. Failures are logged and reported to callback.onError with code 1.
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (Exception err) {
            Log.e(TAG, "", err);
            postError(err);
        }
    }

    /**
     * Stop the active device.
     */
    @Override
    public void stop()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178781")) {
            change.ipc$dispatch("178781", new Object[]{this});
            return;
        }

        // Teardown order is session, pending open, device, then both readers. The background
        // thread stops last because the reader listeners and camera callbacks run on it.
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

        // Zoom resets because the crop region lives in request builders, and the next session
        // creates fresh ones.
        mZoomLevel = 1.0f;
        stopBackgroundThread();
    }

    private void doStopSession()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178281")) {
            change.ipc$dispatch("178281", new Object[]{this});
            return;
        }

        // Drops any pending focus reset so it cannot run after the session it was meant for is
        // gone.
        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }
        // A cancelled pending session closes itself when its onConfigured arrives later.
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
     * Runs on mHandler once the open completes. The device is adopted before callback.onOpen, so
     * isCameraOpened is already true during that call.
     */
    private void doDeviceOpened(CameraDevice device)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178205")) {
            change.ipc$dispatch("178205", new Object[]{this, device});
            return;
        }

        pendingDevice = null;
        mCamera = device;
        callback.onOpen(this);
        doDeviceConfigure();
    }

    /**
     * The steps run in dependency order. The descriptions come first because both readers take
     * their sizes from them, then the receivers are told, and then the session that targets the
     * readers' surfaces is created. Failures go to the tracker only, not to callback.onError.
     */
    private void doDeviceConfigure()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178192")) {
            change.ipc$dispatch("178192", new Object[]{this});
            return;
        }

        try {
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (Exception err) {
            Log.e(TAG, "", err);
            mTracker.sendError(err);
        }
    }

    private void doDeviceClosed(CameraDevice device)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178187")) {
            change.ipc$dispatch("178187", new Object[]{this, device});
            return;
        }

        // Acts only when the event concerns the device currently held in mCamera.
        if (mCamera != device) {
            Log.w(TAG, "device close event ignored");
            return;
        }
        pendingDevice = null;
        mCamera = null;
        callback.onStop(this);
    }

    private void doDeviceError(CameraDevice device, int error)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178198")) {
            change.ipc$dispatch("178198", new Object[]{this, device, error});
            return;
        }

        if (mCamera != device) {
            Log.w(TAG, "device error event ignored");
            return;
        }
        // Forwards the device's error code together with a fresh exception that carries no
        // message.
        callback.onError(this, error, new Exception());
    }

    private void doDeviceDisconnected(CameraDevice device)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178195")) {
            change.ipc$dispatch("178195", new Object[]{this, device});
            return;
        }

        if (mCamera != device) {
            return;
        }

        // A disconnect of the current device triggers the same full teardown as stop.
        stop();
    }

    private void doSessionConfigured(CameraCaptureSession session)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178268")) {
            change.ipc$dispatch("178268", new Object[]{this, session});
            return;
        }

        try {
            guardedSessionConfigured(session);
        } catch (Throwable err) {
            mTracker.sendError(0, err);
        }
    }

    private void guardedSessionConfigured(CameraCaptureSession session) throws Throwable
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178380")) {
            change.ipc$dispatch("178380", new Object[]{this, session});
            return;
        }

        // Clearing the pending marker here means doStopSession will close this session, rather
        // than trying to cancel it.
        pendingSession = null;
        mCaptureSession = session;

        // The manager must exist before updatePreview, because updatePreview does nothing without
        // it. The manager holds both builders, so takePicture and autoFocus share them.
        mCameraCaptureManager = new CameraCaptureManager2(
                mPreviewRequestBuilder,
                mPictureRequestBuilder,
                mCaptureSession,
                mHandler,
                mBackgroundHandler,
                mCamera,
                this.mPicImageReader);

        // Focus, flash and exposure are written into the fresh preview builder, and updatePreview
        // then submits the combined result as the repeating request.
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();
        updatePreview();

        callback.onConfigure(this);

        // Receivers hear the description once more, after onConfigure and just before
        // onPreviewStart.
        doPreviewConfigureCallback();
        callback.onPreviewStart(this);
    }

    /**
     * Created by the first completed tap focus and reused afterwards. It restores the default
     * focus mode and resubmits the preview.
     */
    private Runnable mResetFocusRunnable;

    private void doSessionConfigureFailed(CameraCaptureSession session)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178263")) {
            change.ipc$dispatch("178263", new Object[]{this, session});
            return;
        }

        // Clearing the marker lets a later configure try again. The error is reported with code 0.
        pendingSession = null;
        callback.onError(this, 0, new Exception());
    }

    private void doSessionClosed(CameraCaptureSession session)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178255")) {
            change.ipc$dispatch("178255", new Object[]{this, session});
            return;
        }

        // A close for a session that has already been replaced is ignored, so it cannot tear down
        // its successor.
        if (mCaptureSession != session) {
            return;
        }
        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");
        doStopSession();
    }

    /**
     * Take a picture.
     */
    @Override
    public void takePicture()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178856")) {
            change.ipc$dispatch("178856", new Object[]{this});
            return;
        }

        // Orientation 0 is stored for mPicAvailableListener, which applies it to the next JPEG.
        // Without a session the call does nothing, and no callback fires.
        mDeviceOrientation = 0;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture(isAutoFocusActive());
        }
    }

    @Override
    public void takePicture(int orientation)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178862")) {
            change.ipc$dispatch("178862", new Object[]{this, orientation});
            return;
        }

        mDeviceOrientation = orientation;
        if (null != mCameraCaptureManager) {
            // The manager is told whether the camera offers a usable AF mode.
            mCameraCaptureManager.takePicture(isAutoFocusActive());
        }
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178150")) {
            change.ipc$dispatch("178150", new Object[]{this, holder});
            return;
        }

        // Detaching from the previous holder resets readiness, because the new surface must report
        // surfaceCreated before a session can start. holder must not be null.
        if (null != mSurfaceHolder) {
            mSurfaceHolder.removeCallback(this);
            mIsSurfaceReady = false;
        }
        mSurfaceHolder = holder;
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Set the flashlight state.
     *
     * @param active {@code true} to enable, {@code false} otherwise
     */
    @Override
    public void setFlashlight(boolean active)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178682")) {
            change.ipc$dispatch("178682", new Object[]{this, active});
            return;
        }

        // FLASH_MODE takes effect only while AE is ON or OFF, so AE is reset to plain ON before
        // torch is chosen.
        mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
        mFlashMode = active ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;
        updateFlash();
        updatePreview();
    }

    /**
     * Set the flashlight state.
     *
     * @see CaptureRequest#CONTROL_AE_MODE_OFF
     * @see CaptureRequest#CONTROL_AE_MODE_ON
     * @see CaptureRequest#CONTROL_AE_MODE_ON_AUTO_FLASH
     * @see CaptureRequest#CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE
     * @see CaptureRequest#CONTROL_AE_MODE_ON_EXTERNAL_FLASH
     * @see CaptureRequest#FLASH_MODE_OFF
     * @see CaptureRequest#FLASH_MODE_TORCH
     * @see CaptureRequest#FLASH_MODE_SINGLE
     */
    @Override
    public void setFlashlight(int aeMode, int flashMode)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178692")) {
            change.ipc$dispatch("178692", new Object[]{this, aeMode, flashMode});
            return;
        }

        // Both values are kept unchecked. updateFlash writes them only while a device is open, but
        // guardedSessionConfigured applies them again at the next session.
        mAEMode = aeMode;
        mFlashMode = flashMode;
        updateFlash();
        updatePreview();
    }

    @Override
    public boolean getFlashlight()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178338")) {
            return (Boolean) change.ipc$dispatch("178338", new Object[]{this});
        }

        // Only torch counts as on; single-shot or AE-driven flash reports false.
        return (mFlashMode == CaptureRequest.FLASH_MODE_TORCH);
    }

    /**
     * Start displaying the preview of the camera.
     */
    @Override
    public void startPreview()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178763")) {
            change.ipc$dispatch("178763", new Object[]{this});
            return;
        }

        // Start Preview
        if (null != mCaptureSession) {
            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                        mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
            } catch (CameraAccessException e) {
                Log.w(TAG, "", e);
                mTracker.sendError(e);
            }
        }
    }

    /**
     * Stop displaying the preview of the camera.
     */
    @Override
    public void stopPreview()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178798")) {
            change.ipc$dispatch("178798", new Object[]{this});
            return;
        }

        if (null != mCaptureSession) {
            try {
                // Stops only the repeating stream. The session stays open, and startPreview or any
                // later updatePreview resumes it.
                mCaptureSession.stopRepeating();
            } catch (CameraAccessException e) {
                Log.w(TAG, "", e);
                mTracker.sendError(e);
            }
        }
    }

    /**
     * Set the CameraFacing of the currently selected device.
     */
    @Override
    public void setFacing(int facing)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178676")) {
            change.ipc$dispatch("178676", new Object[]{this, facing});
            return;
        }

        if (null != chara) {
            // key 3 holds the lens facing, see getFacing()
            final int currentFacing = chara.getInteger(3);
            // Asking for the facing that is already selected changes nothing.
            if (currentFacing == facing) {
                return;
            }
        }

        final String cameraId = findCameraByFacing(facing);
        // When no camera has that facing, the current selection and any running device stay as
        // they are.
        if (null == cameraId) return;

        final CameraCharacteristics cameraCharacteristics;

        try {
            cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception err) {
            mTracker.sendError(err);
            return;
        }

        if (null == cameraCharacteristics) {
            return;
        }

        // The id and characteristics are replaced before the restart, so start opens the new
        // camera. If no camera is open, the choice is just recorded for the next start.
        mCameraId = cameraId;
        chara = new CameraCharacteristicSet2(cameraId, cameraCharacteristics);

        if (isCameraOpened()) {
            // stop ends the background thread and start creates a new one, so the old session,
            // readers and device are all rebuilt for the new id.
            stop();
            try {
                start();
            } catch (Exception err) {
                Log.e(TAG, "", err);
            }
        }
    }

    @Override
    public int getFacing()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178329")) {
            return (Integer) change.ipc$dispatch("178329", new Object[]{this});
        }

        if (null != chara) {
            return chara.getInteger(3);
        }
        // Reports the back camera until a facing is chosen.
        return CameraCharacteristics.LENS_FACING_BACK;
    }

    /**
     * Current magnification, from 1.0 (no crop) up to the sensor's max digital zoom. Each call
     * moves it by at most ZOOM_LEVEL_STEP, and stop resets it.
     */
    private float mZoomLevel = 1.0f;

    private static final float ZOOM_LEVEL_STEP = 0.05f;

    @Override
    public void zoom(boolean isZoomIn)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178958")) {
            change.ipc$dispatch("178958", new Object[]{this, isZoomIn});
            return;
        }

        if (!isCameraOpened()) {
            return;
        }

        if (chara == null) {
            return;
        }

        Float maxZoomFloat = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        float maxZoom = maxZoomFloat;
        Log.d(TAG, "maxZoom = " + maxZoom);
        Rect zoomRect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (zoomRect == null) {
            return;
        }
        if (isZoomIn) {
            // The step is clamped so the level lands exactly on the limit. For example, with max
            // 4.0 and level 3.98, the step is 0.02 and the level becomes 4.0.
            float step = ZOOM_LEVEL_STEP;
            //设置最大zoom
            if (maxZoom - mZoomLevel <= ZOOM_LEVEL_STEP) {
                step = maxZoom - mZoomLevel;
            }
            mZoomLevel += step;
        } else {
            float step = ZOOM_LEVEL_STEP;
            // Zooming out likewise stops at 1.0: from 1.03 the step becomes 0.03.
            if (mZoomLevel - step < 1f) {
                step = mZoomLevel - 1f;
            }
            mZoomLevel -= step;
        }
        // The crop keeps 1/level of each side, centred, with the trimmed amount rounded down to a
        // multiple of 8. For a 4000-wide array at level 1.05: 4000 × 0.952 rounds to 3810, 190 is
        // trimmed, 190 & 7 = 6 leaves 184, so left = 92 and right = 3908.
        float ratio = 1f / mZoomLevel;
        int croppedWidth = zoomRect.width() - Math.round((float) zoomRect.width() * ratio);
        int croppedHeight = zoomRect.height() - Math.round((float) zoomRect.height() * ratio);
        croppedWidth = croppedWidth - (croppedWidth & 7);
        croppedHeight = croppedHeight - (croppedHeight & 7);
        int left = croppedWidth / 2;
        int top = croppedHeight / 2;
        int right = zoomRect.width() - left;
        int bottom = zoomRect.height() - top;
        Rect rect = new Rect(left, top, right, bottom);
        Log.d(TAG, "ZOOM = " + rect);
        // The same crop goes into the picture builder so stills match the preview framing.
        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
        if (null != mPictureRequestBuilder) {
            mPictureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
        }
        updatePreview();
    }

    /**
     * Meters around the tapped point, then, if AF is available, fires a single AF trigger.
     * mCameraCaptureManager reports completion to doAutoFocusCaptureComplete. Without an open
     * camera and session, or without AF, the callback hears false.
     */
    @Override
    public void autoFocus(final float x, final float y, float finger5, CameraClient.AutoFocusCallback callback)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178156")) {
            change.ipc$dispatch("178156", new Object[]{this, x, y, finger5, callback});
            return;
        }

        if (!isCameraOpened() || null == mCaptureSession) {
            if (null != callback) {
                callback.onAutoFocus(false, this);
            }
            return;
        }

        final Rect sensorArraySize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // the view's axes are swapped onto the sensor's axes
        final int y_axis = (int) ((1 - x) * sensorArraySize.height());
        final int x_axis = (int) (y * sensorArraySize.width());

        final MeteringRectangle[] meteringRect = new MeteringRectangle[1];
        // A 300×300 box whose corner is the tap point minus 150, clamped at 0 on the low side
        // only. Continuing the example, the box starts at (1850, 2100). A weight of 1000 is the
        // camera2 maximum.
        final MeteringRectangle meteringRectangle = new MeteringRectangle(Math.max(x_axis - 150, 0),
                Math.max(y_axis - 150, 0), 300, 300, 1000);
        meteringRect[0] = meteringRectangle;
        if (isMeteringAreaAESupported(chara.chara)) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRect);
        }
        final boolean afActive = isAutoFocusActive();
        if (afActive) {
            // The repeating request carries IDLE, so the trigger goes out once, in the single
            // capture below, rather than with every repeated frame.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);

            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            if (isMeteringAreaAFSupported(chara.chara)) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRect);
            }
        }
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
        } catch (Exception err) {
            mTracker.sendError(err);
        }

        if (afActive) {
            // The builder now holds START only for the one-off capture. doAutoFocusCaptureComplete
            // sets it back to IDLE before resubmitting.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
            // The completion handler is registered before the trigger capture is sent.
            mCameraCaptureManager.autoFocus(this, callback, this::doAutoFocusCaptureComplete);
            try {
                mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
            }
            catch (Exception err) {
                mTracker.sendError(err);
            }
        } else {
            if (callback != null) {
                callback.onAutoFocus(false, this);
            }
        }
    }
    /**
     * Reports success, then, for the current session only, clears the trigger, resubmits the
     * preview and schedules a restore of the default focus mode 1.5 s later.
     */
    private void doAutoFocusCaptureComplete(
                CameraCaptureSession session,
                CaptureRequest request,
                CaptureResult result,
                CameraClient.AutoFocusCallback autoFocusCallback)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178181")) {
            change.ipc$dispatch("178181", new Object[]{this, session, request, result, autoFocusCallback});
            return;
        }

        autoFocusCallback.onAutoFocus(true, this);

        if (mCaptureSession != session) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        updatePreview();
        if (null == mResetFocusRunnable) {
            mResetFocusRunnable = () -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "178535")) {
                    change1.ipc$dispatch("178535", new Object[]{this});
                    return;
                }

                updateAutoFocus();
                updatePreview();

            };
        }
        // Each tap adds another delayed run of the same runnable, and doStopSession removes all of
        // them.
        mHandler.postDelayed(mResetFocusRunnable, 1500);
    }

    @Override
    public boolean hasFrontFacingCamera()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178419")) {
            return (Boolean) change.ipc$dispatch("178419", new Object[]{this});
        }

        // Scans the ids in order and returns true at the first front lens. A camera that reports
        // no facing ends the scan with false, and any exception also yields false.
        try {
            String[] cameraList = mCameraManager.getCameraIdList();

            if (cameraList.length == 0) {
                return false;
            }

            for (String cameraId : cameraList) {
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                final Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (lensFacing == null) {
                    return false;
                }
                switch (lensFacing.intValue()) {
                case CameraCharacteristics.LENS_FACING_FRONT:
                    return true;
                case CameraCharacteristics.LENS_FACING_BACK:
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                default:
                    break;
                }
            }
        } catch (Throwable err) {
            Log.e(TAG, "", err);
        }

        return false;
    }

    @Override
    public boolean isAutoFocusActive()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178427")) {
            return (Boolean) change.ipc$dispatch("178427", new Object[]{this});
        }

        if (null == chara) return false;
        final int[] availableModes = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        // AF counts as available unless the mode list is missing, empty, or contains only mode 0
        // (CONTROL_AF_MODE_OFF). A fixed-focus lens that lists just OFF therefore reports false.
        return !(null == availableModes
                || 0 == availableModes.length
                || 1 == availableModes.length && 0 == availableModes[0]);
    }

    @Override
    public ImageDescription getPreviewImageDescription()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178362")) {
            return (ImageDescription) change.ipc$dispatch("178362", new Object[]{this});
        }

        // Main-thread description; the background thread keeps its own copy for tagging frames.
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178355")) {
            return (ImageDescription) change.ipc$dispatch("178355", new Object[]{this});
        }

        return configuredPictureImageDesc;
    }

    @Override
    public void setRecordingHint(boolean recordingHint)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178721")) {
            change.ipc$dispatch("178721", new Object[]{this, recordingHint});
            return;
        }

        // Takes effect at the next session start or commit, not immediately.
        streamConfiguration.recordingHint = recordingHint;
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178142")) {
            change.ipc$dispatch("178142", new Object[]{this, receiver});
            return;
        }

        // Null and duplicate receivers are ignored. The main-thread list is copied, and the copy
        // is sent to the background thread, so sendImage never iterates a list that is being
        // changed.
        if (null != receiver && !mConfiguredPreviewReceivers.contains(receiver)) {
            mConfiguredPreviewReceivers.add(receiver);

            final List<PreviewReceiver> localConfiguredPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);

            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, localConfiguredPreviewReceivers).sendToTarget();
            } else {
                // Before start there is no background thread, so the copy is installed directly.
                mPreviewReceivers = localConfiguredPreviewReceivers;
            }

            // The YUV reader exists only while there are receivers, so going from zero to one
            // receiver rebuilds a live or pending session to include it. Before that, the next
            // configure picks the receiver up.
            if (1 == mConfiguredPreviewReceivers.size() && (null != pendingSession || null != mCaptureSession)) {
                doStopSession();
                doDeviceConfigure();
            }
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178628")) {
            change.ipc$dispatch("178628", new Object[]{this, receiver});
            return;
        }

        // Removal never rebuilds the session. The YUV reader stays in it, and its frames go to
        // whichever receivers remain.
        if (mConfiguredPreviewReceivers.remove(receiver)) {
            final List<PreviewReceiver> localConfiguredPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);
            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, localConfiguredPreviewReceivers).sendToTarget();
            } else {
                mPreviewReceivers = localConfiguredPreviewReceivers;
            }
        }
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver previewObserver)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178711")) {
            change.ipc$dispatch("178711", new Object[]{this, previewObserver});
            return;
        }

        // Replaces every receiver with this one. If it is already the only receiver, nothing
        // happens.
        if (null == previewObserver
                || (1 == mConfiguredPreviewReceivers.size() && mConfiguredPreviewReceivers.contains(previewObserver)))
        {
            return;
        }

        boolean wasEmpty = mConfiguredPreviewReceivers.isEmpty();

        mConfiguredPreviewReceivers.clear();
        mConfiguredPreviewReceivers.add(previewObserver);

        final List<PreviewReceiver> localConfiguredPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, localConfiguredPreviewReceivers).sendToTarget();
        } else {
            mPreviewReceivers = localConfiguredPreviewReceivers;
        }
        // Only a change from an empty list rebuilds the session, because that is when the YUV
        // reader first becomes needed.
        if (wasEmpty && (null != pendingSession || null != mCaptureSession)) {
            doStopSession();
            doDeviceConfigure();
        }
    }

    /**
     * Announces configuredPreviewImageDesc three ways: to the holder's consumer if it has one, to
     * the background thread for frame tagging, and to each configured receiver. It needs
     * mBackgroundHandler, so it works only after start.
     */
    private void doPreviewConfigureCallback()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178208")) {
            change.ipc$dispatch("178208", new Object[]{this});
            return;
        }

        if (mSurfaceHolder instanceof HasImageDescriptionConsumer) {
            final Consumer<ImageDescription> consumer = ((HasImageDescriptionConsumer)mSurfaceHolder).getImageDescriptorConsumer();
            if (null != consumer) {
                consumer.accept(configuredPreviewImageDesc);
            }
        }

        mBackgroundHandler.obtainMessage(WHAT_PREVIEW_IMAGE_DESC, configuredPreviewImageDesc).sendToTarget();

        for (PreviewReceiver receiver : mConfiguredPreviewReceivers) {
            receiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver pictureCaptureObserver)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178705")) {
            change.ipc$dispatch("178705", new Object[]{this, pictureCaptureObserver});
            return;
        }

        if (this.pictureCaptureObserver == pictureCaptureObserver) {
            return;
        }
        this.pictureCaptureObserver = pictureCaptureObserver;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178321")) {
            return (CaptureParameterSet) change.ipc$dispatch("178321", new Object[]{this});
        }

        return captureParameterSet;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178838")) {
            change.ipc$dispatch("178838", new Object[]{this, holder});
            return;
        }

        // Whichever comes second, this event or the camera opening, finds every precondition of
        // guardedStartCaptureSession met and creates the session.
        mIsSurfaceReady = true;
        startCaptureSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178812")) {
            change.ipc$dispatch("178812", new Object[]{this, holder, format, width, height});
            return;
        }

        android.util.Log.i(TAG, "surfaceChanged  width = " + width + "  height = " + height);
        // Only re-announces the description; the session keeps its current surface and size.
        doPreviewConfigureCallback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178849")) {
            change.ipc$dispatch("178849", new Object[]{this, holder});
            return;
        }

        // Only clears readiness. The running session is left as it is.
        mIsSurfaceReady = false;
    }

    /**
     * Runs on the background thread and takes over the reference passed in. Each receiver gets its
     * own reference through addRef, and the incoming one is released at the end. With two
     * receivers the count goes 1, 2, 3, then back to 2, one per receiver; with none, the image is
     * released at once.
     */
    private void sendImage(@PassRef TimedImage<Image> img) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178650")) {
            change.ipc$dispatch("178650", new Object[]{this, img});
            return;
        }

        if (null != previewImageDesc) {
            img.configure(previewImageDesc);
        }

        for (PreviewReceiver receiver : mPreviewReceivers) {
            img.addRef();
            receiver.onPreviewFrame(img);
        }

        img.release();
    }

    private void onImageAvailable(ImageReader reader)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178567")) {
            change.ipc$dispatch("178567", new Object[]{this, reader});
            return;
        }

        // Drains every queued image in one callback, stopping when the reader returns null or
        // throws, so the two-image queue does not stay full.
        for (;;) {

            TimedImage<Image> img = null;
            try {
                img = mImageReader.acquireNextImage();
            } catch (Exception err) {
                Log.e(TAG, "", err);
            }
            if (null == img) {
                break;
            }
            sendImage(img);
        }
    }

    /**
     * Message codes that handleMessage processes on the background thread.
     */
    private final static int WHAT_PREVIEW_IMAGE_DESC = 1;
    private final static int WHAT_PICTURE_IMAGE_DESC = 2;
    private final static int WHAT_PREVIEW_OBSERVERS = 3;

    private void doSetImageDescription(int what, ImageDescription desc)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178273")) {
            change.ipc$dispatch("178273", new Object[]{this, what, desc});
            return;
        }

        // Codes other than the two description codes are ignored.
        switch (what) {
        case WHAT_PREVIEW_IMAGE_DESC:
            previewImageDesc = desc;
            break;
        case WHAT_PICTURE_IMAGE_DESC:
            pictureImageDesc = desc;
            break;
        }
    }

    private String findCameraByFacing(int facing)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178289")) {
            return (String) change.ipc$dispatch("178289", new Object[]{this, facing});
        }

        // Returns the first id whose LENS_FACING equals the request. It returns null when none
        // matches, the list is empty, or a query throws; the last two cases are also tracked.
        try {
            String[] cameraList = mCameraManager.getCameraIdList();

            if (cameraList == null || cameraList.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (String cameraId : cameraList) {
                // Get the characteristics for this device
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (lensFacing != facing) {
                    continue;
                }
                return cameraId;
            }
        }
        catch (Throwable err) {
            Log.e(TAG, "", err);
            mTracker.sendError(err);
        }
        return null;
    }

    private boolean collectCameraInfo() throws Exception
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178174")) {
            return (Boolean) change.ipc$dispatch("178174", new Object[]{this});
        }

        // chara must already be set by setFacing.
        final int lensFacing = chara.get(CameraCharacteristics.LENS_FACING);

        final int[] previewDimension = streamConfiguration.previewSize;
        final int[] paintureDimension = streamConfiguration.pictureSize;

        // This is the only false return, and it makes doDeviceConfigure skip the readers and the
        // session entirely.
        if (null == previewDimension) {
            Log.e(TAG, "no preview size");
            return false;
        }

        // Both orientations are derived from the sensor mounting, the lens facing and the current
        // display rotation.
        final int displayOrientation = CameraUtil.getDisplayOrientation(
                chara.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue(),
                lensFacing,
                mDisplayRotation);
        final int previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(lensFacing, displayOrientation);

        final int previewWidth;
        final int previewHeight;

        previewWidth = previewDimension[0];
        previewHeight = previewDimension[1];
        final ImageDescription pid = new ImageDescription();
        pid.width = previewWidth;
        pid.height = previewHeight;
        pid.orientation = previewBufferOrientation;
        // The negated display rotation tells consumers how far the on-screen surface is turned.
        pid.previewSurfaceRotation = -mDisplayRotation;
        configuredPreviewImageDesc = pid;

        final Range<Integer>[] ranges;

        ranges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        final ImageDescription cid = new ImageDescription();

        // Without a picture size, the description keeps its default fields, and
        // preparePicImageReader then builds a JPEG reader only if the width and height are
        // positive.
        if (null == paintureDimension) {
            Log.e(TAG, "picture output disabled");
        }
        else {
            cid.orientation = previewBufferOrientation;
            cid.width = paintureDimension[0];
            cid.height = paintureDimension[1];
        }
        this.configuredPictureImageDesc = cid;

        // The picture description reaches the background thread here; the preview one is sent
        // later by doPreviewConfigureCallback.
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PICTURE_IMAGE_DESC, configuredPictureImageDesc).sendToTarget();
        }

        return true;
    }

    /**
     * Exists exactly while a session is adopted, and updatePreview and startPreview rely on it.
     */
    private CameraCaptureManager2 mCameraCaptureManager;

    /**
     * Prepare a ImageReader.
     */
    private void prepareImageReader()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178601")) {
            change.ipc$dispatch("178601", new Object[]{this});
            return;
        }

        // With no receivers it returns before the release, so a reader from an earlier configure
        // stays in place and is added to the next session.
        if (mConfiguredPreviewReceivers.isEmpty()) return;

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }
        // At most two images can be held at once. onImageAvailable drains the queue so new frames
        // have room.
        final ImageReader reader = ImageReader.newInstance(
                configuredPreviewImageDesc.width,
                configuredPreviewImageDesc.height,
                ImageFormat.YUV_420_888,
                2);
        // The listener runs on the background thread, the same thread that holds mPreviewReceivers
        // and previewImageDesc.
        reader.setOnImageAvailableListener((r) -> onImageAvailable(r), mBackgroundHandler);
        mImageReader = new SharedImageReader(reader);
    }

    /**
     * On the background thread, hands each JPEG to pictureCaptureObserver. When a picture
     * description is known, the image is tagged with it and with the stored device orientation,
     * and onImageConfigured is called first. Otherwise the image is delivered untagged.
     */
    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener(){
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2071964747);
            ReportUtil.addClassCallTime(387417682);
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179196")) {
                change.ipc$dispatch("179196", new Object[]{this, reader});
                return;
            }

            if (null == pictureCaptureObserver) {
                return;
            }

            TimedImage<Image> img = mPicImageReader.acquireNextImage();

            if (null != img) {
                if (null != pictureImageDesc) {
                    img.configure(pictureImageDesc, mDeviceOrientation);
                    pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                }

                pictureCaptureObserver.onImageCaptured(img, null);
            }

        }
    };

    private void preparePicImageReader()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178611")) {
            change.ipc$dispatch("178611", new Object[]{this});
            return;
        }

        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        int width = configuredPictureImageDesc.width;
        int height = configuredPictureImageDesc.height;

        // One image at a time, and only when a positive picture size was configured.
        if (width > 0 && height > 0) {
            ImageReader reader = ImageReader.newInstance(
                    width,
                    height,
                    ImageFormat.JPEG,
                    1);
            reader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);
            mPicImageReader = new SharedImageReader(reader);
        }


    }

    /**
     * Opens the camera specified by {@link Camera2#mCameraId}.
     */
    private void startOpeningCamera() throws Exception, SecurityException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178752")) {
            change.ipc$dispatch("178752", new Object[]{this});
            return;
        }

        // Does nothing while an open is already pending or no camera id has been chosen.
        if (null == pendingDevice && null != mCameraId) {
            pendingDevice = new PendingDevice();
            mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
        }
    }

    /**
     * Called both after configure and from surfaceCreated. Failures are tracked and also reported
     * to callback.onError with code 1.
     */
    void startCaptureSession()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178748")) {
            change.ipc$dispatch("178748", new Object[]{this});
            return;
        }

        try {
            guardedStartCaptureSession();
        } catch (Exception err) {
            mTracker.sendError(err);
            postError(err);
        }
    }

    private void guardedStartCaptureSession() throws Exception
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178385")) {
            change.ipc$dispatch("178385", new Object[]{this});
            return;
        }

        if (!isCameraOpened())
            return;

        if (!mIsSurfaceReady)
            return;

        if (null == mSurfaceHolder)
            return;

        final Surface surface;

        // A texture-backed holder gets its default buffer size set to the preview size, so the
        // camera produces buffers of that size. A new Surface wraps the texture on each session
        // start.
        if (mSurfaceHolder instanceof SurfaceTextureHolder) {
            SurfaceTexture texture = ((SurfaceTextureHolder) mSurfaceHolder).getSurfaceTexture();

            if (null == texture) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return;
            }

            texture.setDefaultBufferSize(configuredPreviewImageDesc.width, configuredPreviewImageDesc.height);
            surface = new Surface(texture);
        } else {
            surface = mSurfaceHolder.getSurface();
        }

        try {

            // The still request is rebuilt only when a JPEG reader exists. AE mode 1 is
            // CONTROL_AE_MODE_ON. Failures here are only logged, and the preview session still
            // proceeds.
            if (null != mPicImageReader) {
                mPictureRequestBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                mPictureRequestBuilder.addTarget(mPicImageReader.get().getSurface());
                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }

        final int template = streamConfiguration.recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;


        try {
            final String cameraId = mCamera.getId();
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
            // The preview request targets the display surface and, when present, the YUV reader,
            // so every repeating frame feeds both.
            mPreviewRequestBuilder = mCamera.createCaptureRequest(template);
            mPreviewRequestBuilder.addTarget(surface);

            if (null != mImageReader) {
                mPreviewRequestBuilder.addTarget(mImageReader.get().getSurface());
            }

            if (Camera2Support.hasOpticalStabilization(characteristics)) {
                mPreviewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            // The callback is stored before the session is requested, so doStopSession can cancel
            // it while creation is still in flight.
            pendingSession = new PendingSession();

            // A session must list every surface its requests target, so each branch lists exactly
            // the readers that exist next to the display surface.
            if (null != mImageReader && null != mPicImageReader) {
                mCamera.createCaptureSession(
                        Arrays.asList(surface, mImageReader.get().getSurface(), mPicImageReader.get().getSurface()),
                        pendingSession,
                        mBackgroundHandler);
            } else if (null != mPicImageReader) {
                mCamera.createCaptureSession(
                        Arrays.asList(surface, mPicImageReader.get().getSurface()),
                        pendingSession,
                        mBackgroundHandler);
            } else if(null != mImageReader) {
                mCamera.createCaptureSession(
                        Arrays.asList(surface, mImageReader.get().getSurface()),
                        pendingSession,
                        mBackgroundHandler);
            } else {
                mCamera.createCaptureSession(Arrays.asList(surface), pendingSession, mBackgroundHandler);
            }
        } catch (Exception err) {
            // Failures are only logged; no error callback fires from here.
            Log.w(TAG, "", err);
        }
    }

    /**
     * Receives the events of one openCamera request on the background thread and re-posts each to
     * mHandler. After cancel, a late open closes the device, and a late close is dropped.
     */
    public class PendingDevice extends CameraDevice.StateCallback
    {
        private static transient IpChange $ipChange;

        private boolean cancelled;

        static {
            ReportUtil.addClassCallTime(-1527886905);
        }

        private PendingDevice()
        {
        }

        public void cancel()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179357")) {
                change.ipc$dispatch("179357", new Object[]{this});
                return;
            }

            cancelled = true;
        }

        private void doOpened(CameraDevice device)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179384")) {
                change.ipc$dispatch("179384", new Object[]{this, device});
                return;
            }

            // A device that opens after stop or a facing switch is closed at once rather than
            // adopted.
            if (cancelled) {
                device.close();
            } else {
                doDeviceOpened(device);
            }
        }

        @Override
        public void onOpened(CameraDevice device)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179432")) {
                change.ipc$dispatch("179432", new Object[]{this, device});
                return;
            }

            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179409")) {
                    change1.ipc$dispatch("179409", new Object[]{this, device});
                    return;
                }
                doOpened(device);
            });
        }

        private void doClosed(CameraDevice device) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179365")) {
                change.ipc$dispatch("179365", new Object[]{this, device});
                return;
            }

            if (cancelled) return;
            doDeviceClosed(device);
        }

        @Override
        public void onClosed(CameraDevice device)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179414")) {
                change.ipc$dispatch("179414", new Object[]{this, device});
                return;
            }

            // mCamera is cleared on the background thread immediately, before the posted handler
            // runs.
            mCamera = null;
            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179388")) {
                    change1.ipc$dispatch("179388", new Object[]{this, device});
                    return;
                }
                doClosed(device);
            });
        }

        @Override
        public void onDisconnected(CameraDevice device)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179421")) {
                change.ipc$dispatch("179421", new Object[]{this, device});
                return;
            }

            mCamera = null;
            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179394")) {
                    change1.ipc$dispatch("179394", new Object[]{this, device});
                    return;
                }
                doDeviceDisconnected(device);
            });
            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        private void doError(CameraDevice device, int error) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179373")) {
                change.ipc$dispatch("179373", new Object[]{this, device, error});
                return;
            }

            doDeviceError(device, error);
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179426")) {
                change.ipc$dispatch("179426", new Object[]{this, device, error});
                return;
            }

            // The error code and device id are tracked before mCamera is cleared and the error is
            // posted.
            Trackers.sendMessage("CAMERA2_DEVICE", error + "", "id=%s", device.getId());
            Log.e(TAG, "onError: " + device.getId() + " ("+ error + ")");
            mCamera = null;
            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179398")) {
                    change1.ipc$dispatch("179398", new Object[]{this, device, error});
                    return;
                }
                doError(device, error);
            });
        }
    }

    /**
     * Receives the events of one createCaptureSession request and re-posts each to mHandler. Once
     * cancelled, a late configure closes its session and a late failure is dropped; closes always
     * go to doSessionClosed, which ignores stale sessions.
     */
    public class PendingSession extends CameraCaptureSession.StateCallback {

        private static transient IpChange $ipChange;

        private boolean cancelled;

        static {
            ReportUtil.addClassCallTime(305333061);
        }

        private PendingSession()
        {
        }

        public void cancel()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179014")) {
                change.ipc$dispatch("179014", new Object[]{this});
                return;
            }

            cancelled = true;
        }

        private void doConfigured(CameraCaptureSession session)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179046")) {
                change.ipc$dispatch("179046", new Object[]{this, session});
                return;
            }

            if (cancelled) {
                session.close();
            } else {
                doSessionConfigured(session);
            }
        }

        private void doConfigureFailed(CameraCaptureSession session)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179034")) {
                change.ipc$dispatch("179034", new Object[]{this, session});
                return;
            }

            if (cancelled) return;
            doSessionConfigureFailed(session);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179094")) {
                change.ipc$dispatch("179094", new Object[]{this, session});
                return;
            }

            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179064")) {
                    change1.ipc$dispatch("179064", new Object[]{this, session});
                    return;
                }
                doConfigured(session);
            });
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179092")) {
                change.ipc$dispatch("179092", new Object[]{this, session});
                return;
            }

            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179058")) {
                    change1.ipc$dispatch("179058", new Object[]{this, session});
                    return;
                }
                doConfigureFailed(session);
            });
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "179082")) {
                change.ipc$dispatch("179082", new Object[]{this, session});
                return;
            }

            mHandler.post(() -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179051")) {
                    change1.ipc$dispatch("179051", new Object[]{this, session});
                    return;
                }
                doSessionClosed(session);
            });
        }
    }

    /**
     * Selects the auto-focus mode of the preview request.
     */
    void updateAutoFocus()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178925")) {
            change.ipc$dispatch("178925", new Object[]{this});
            return;
        }

        // Enable auto focus if it's supported.
        if (isAutoFocusActive()) {
            int autoFocusConfig =
                    streamConfiguration.recordingHint
                    ? Camera2Support.findFirst(chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                            CaptureRequest.CONTROL_AF_MODE_AUTO, CaptureRequest.CONTROL_AF_MODE_OFF)
                    : Camera2Support.findFirst(chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                            CaptureRequest.CONTROL_AF_MODE_AUTO, CaptureRequest.CONTROL_AF_MODE_OFF);

            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusConfig);
        } else {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    void updateFlash()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178935")) {
            change.ipc$dispatch("178935", new Object[]{this});
            return;
        }

        // The values are kept even when no device is open, and guardedSessionConfigured writes
        // them again.
        if (!isCameraOpened()) return;

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        // Mirroring into the still request keeps the flash behaviour the same for pictures as for
        // preview.
        if (null != mPictureRequestBuilder) {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
            mPictureRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        }
    }

    private void updateAutoExposure()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178911")) {
            change.ipc$dispatch("178911", new Object[]{this});
            return;
        }

        // No builder means no session yet; guardedSessionConfigured calls this again later.
        if (null != mPreviewRequestBuilder) {
            final Range<Integer> optimalFPSRange = getOptimalFpsRange();
            if (null != optimalFPSRange) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, optimalFPSRange);
            }
        }

    }

    private Range<Integer> getOptimalFpsRange()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178343")) {
            return (Range<Integer>) change.ipc$dispatch("178343", new Object[]{this});
        }

        // Keeps a range only if it is not fixed and stays within the ceiling. A candidate replaces
        // the current pick only when its upper bound is no lower and its span no narrower. With a
        // ceiling of 30 and ranges [15,15], [7,30], [15,30], the result is [7,30]. Because of the
        // replacement rule, order matters: from [10,20] then [25,30], the result is [10,20].
        Range<Integer> ret = null;
        int minFps = 0;
        int maxFps = mMaxPreviewFps;

        try {
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            final Range<Integer>[] availableFPSRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (null == availableFPSRanges || availableFPSRanges.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            for (final Range<Integer> range : availableFPSRanges) {
                int currentMaxFps = range.getUpper();
                int currentMinFps = range.getLower();

                // Workaround for some devices, which use FPS Range in a 1000 scale.
                if (currentMaxFps > 1000) {
                    Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                    currentMaxFps /= 1000;
                    currentMinFps /= 1000;
                }

                boolean isSkipped = currentMinFps == currentMaxFps;
                isSkipped = isSkipped || currentMinFps < minFps;
                isSkipped = isSkipped || currentMaxFps > maxFps;
                if (isSkipped) {
                    continue;
                }

                isSkipped = ret != null
                        && (currentMaxFps < ret.getUpper()
                        || currentMaxFps - currentMinFps < ret.getUpper() - ret.getLower());
                if (isSkipped) {
                    continue;
                }

                ret = Range.create(currentMinFps, currentMaxFps);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            // Any lookup failure returns null, and the caller then leaves the builder's fps range
            // unchanged.
            return null;
        }

        return ret;
    }

    /**
     * Update the camera preview {@link #startPreview()} needs to be called in advance.
     */
    private void updatePreview()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178940")) {
            change.ipc$dispatch("178940", new Object[]{this});
            return;
        }

        if (mCameraCaptureManager != null) {
            updatePreview(mCameraCaptureManager.getCaptureCallback());
        }
    }

    private void updatePreview(CameraCaptureSession.CaptureCallback callback)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178947")) {
            change.ipc$dispatch("178947", new Object[]{this, callback});
            return;
        }

        if (!isCameraOpened()) return;

        if (null != mCaptureSession && null != mPreviewRequestBuilder) {
            // CONTROL_MODE_AUTO lets the per-algorithm AE, AF and AWB modes set above take effect.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

            // Finally, we start displaying the camera preview.
            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                        callback, mBackgroundHandler);
            } catch (CameraAccessException e) {
                // Access failures are only logged here, unlike startPreview, which also tracks
                // them.
                Log.e(TAG, "Failed to start camera preview because it couldn't access camera", e);
            }
        }
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178739")) {
            change.ipc$dispatch("178739", new Object[]{this});
            return;
        }

        // The handler uses this object as its callback, so handleMessage runs on this thread.
        mBackgroundThread = new HandlerThread("Camera2");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178794")) {
            change.ipc$dispatch("178794", new Object[]{this});
            return;
        }

        if (null == mBackgroundThread) return;

        // quitSafely lets messages that are already due run before the looper stops. Clearing the
        // handler afterwards sends later receiver updates down the direct-assignment path.
        mBackgroundThread.quitSafely();

        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private boolean isCameraOpened()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178457")) {
            return (Boolean) change.ipc$dispatch("178457", new Object[]{this});
        }

        return mCamera != null;
    }

    /**
     * Checks if the capture session supports configuration of focus parameters.
     */
    private boolean isMeteringAreaAFSupported(CameraCharacteristics chara)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178509")) {
            return (Boolean) change.ipc$dispatch("178509", new Object[]{this, chara});
        }

        // Focus regions are honoured only when the camera allows at least one.
        return chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
    }

    /**
     * Checks if the capture session supports configuration of exposure parameters.
     */
    private boolean isMeteringAreaAESupported(CameraCharacteristics chara)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178485")) {
            return (Boolean) change.ipc$dispatch("178485", new Object[]{this, chara});
        }

        // Exposure regions are honoured only when the camera allows at least one.
        return chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
    }

    private void postError(Exception err)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178594")) {
            change.ipc$dispatch("178594", new Object[]{this, err});
            return;
        }

        // Errors from starting or session creation reach the listener on mHandler with code 1.
        mHandler.post(()->{
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "178551")) {
                change1.ipc$dispatch("178551", new Object[]{this, err});
                return;
            }

            callback.onError(this, 1, err);
        });
    }

    @Override
    public boolean handleMessage(Message message)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178402")) {
            return (Boolean) change.ipc$dispatch("178402", new Object[]{this, message});
        }

        // Runs on the background thread and replaces the fields that the frame and picture paths
        // read there. Unknown codes return false.
        switch (message.what) {
        case WHAT_PREVIEW_IMAGE_DESC:
        case WHAT_PICTURE_IMAGE_DESC:
            doSetImageDescription(message.what, (ImageDescription)message.obj);
            return true;
        case WHAT_PREVIEW_OBSERVERS:
            mPreviewReceivers = (List<PreviewReceiver>) message.obj;
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178886")) {
            return (String) change.ipc$dispatch("178886", new Object[]{this});
        }

        return TAG;
    }
}
