/*
 * Runs one camera through the android.hardware.Camera based wrappers (CameraManager1,
 * CameraDevice1, CameraCaptureSession1) and reports open, configure, preview start, stop and
 * errors to a CameraClient callback. Opening is asynchronous: doStart creates a DeviceLoader,
 * whose onOpened installs the device, builds a request builder, configures it from the staged
 * stream configuration and starts a session. A SessionLoader then installs the session and submits
 * the repeating request. A session is created only when a device is open and the SurfaceHolder has
 * reported a surface, so start() and surfaceCreated() may come in either order. Flash, zoom, fps
 * and JPEG quality edit the one shared request builder and resubmit it to the live session.
 */
package com.taobao.taopai.camera.v1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.core.math.MathUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.quirk.QuirkPolicy;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera Impl based on {@link android.hardware.Camera}.
 */
public class Camera1 extends CameraImpl implements SurfaceHolder.Callback {

    /**
     * When AndroidInstantRuntime.support reports this hook for a method's key, that method
     * forwards its arguments through ipc$dispatch. Where a return follows the dispatch, the local
     * body is then skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-438431684);
        ReportUtil.addClassCallTime(632307482);
    }

    private static final String TAG = Camera1.class.getSimpleName();
    /**
     * Receives onOpen, onConfigure, onPreviewStart, onStop and onError, always with this Camera1
     * as the camera argument.
     */
    private final CameraClient.Callback callback;
    /**
     * Source of the device count and per-id characteristics, and the opener used by
     * DeviceLoader.start.
     */
    private final CameraManager1 mManager = new CameraManager1();
    /**
     * Set only in onDeviceOpened and cleared only in onDeviceClosed. While it is set, chara and
     * requestBuilder have also been filled in.
     */
    private CameraDevice1 device;
    /**
     * Installed by onSessionConfigured and closed and cleared by doStopSession. Most parameter
     * setters do nothing or fail fast while this is null.
     */
    private CameraCaptureSession1 session;
    /**
     * Pending open request. While it is non-null, doStart will not open another device. Callbacks
     * compare their loader against it to drop results from a superseded open.
     */
    private DeviceLoader deviceLoader;
    /**
     * Pending or current session callback. It stays set after the session is configured, so
     * doStartSession is a no-op until doStopSession cancels and clears it.
     */
    private SessionLoader sessionLoader;
    /**
     * Characteristics of the opened device. They are null before the first open and after close,
     * which autoFocus and getMaxZoom check.
     */
    private CameraCharacteristics1 chara;

    /**
     * This object registers itself as the holder's callback, so surface creation and destruction
     * drive session start and stop.
     */
    private SurfaceHolder mHolder;

    /**
     * Handed to createCaptureSession and setPreviewReceivers. Changing it has no effect on the
     * device until one of those calls is made again.
     */
    private List<PreviewReceiver> previewCaptureObservers = new ArrayList<>();
    /**
     * Preview frame-rate ceiling in frames per second, settable through capture parameter key 1.
     * getOptimalFpsRange multiplies it by 1000 before comparing it with the device ranges.
     */
    private int mMaxPreviewFps = 30;

    /**
     * Passed to openCamera and createCaptureSession along with the loaders' callbacks.
     */
    private Handler mHandler;

    private ImageCaptureObserver pictureCaptureObserver;

    /**
     * Each doConfigureRequest call assigns a new instance instead of modifying this one. A
     * reference obtained earlier therefore keeps the previous values.
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    /**
     * Both adapters are inner classes that read and write this Camera1's fields directly.
     */
    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();
    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    /**
     * Updated in doConfigureRequest from the preview size, sensor orientation, lens facing and
     * display rotation.
     */
    private final Matrix previewDisplayMatrix = new Matrix();

    /**
     * The default of -1 fails hasPossibleCamera, so start() opens nothing until setFacing has
     * selected a valid camera index.
     */
    private int id = -1;
    /**
     * doStart opens a device only while this is true. It also controls whether onDeviceClosed
     * reopens a camera.
     */
    private boolean started;
    /**
     * True from surfaceCreated until surfaceDestroyed, or until the holder is replaced.
     * doStartSession requires it.
     */
    private boolean hasPreviewSurface;
    /**
     * Cleared each time a repeating request is submitted and set again by onSessionActive, so it
     * means the latest submission has gone active.
     */
    private boolean sessionActive;
    /**
     * Makes onPreviewStart fire once per session. Only doStopSession resets it, not later
     * resubmissions.
     */
    private boolean previewStarted;
    private int previewDisplayRotation;
    /**
     * Created from each newly opened device. It accumulates flash, zoom, focus, sizes, fps and
     * JPEG quality, and each capture or repeating request is built from it.
     */
    private CaptureRequest1.Builder requestBuilder;

    /**
     * Held in degrees, converted from a Surface rotation constant. Only the next
     * doConfigureRequest and calculateFocusArea read it.
     */
    private int displayRotation;

    public Camera1(CameraClient.Callback callback, Handler handler) {
        this.callback = callback;
        this.mHandler = handler;
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "178372")) {
            $ipChange.ipc$dispatch("178372", new Object[]{this});
            return;
        }
        // Must be set before doStart, which refuses to open a device while started is false.
        started = true;
        doStart();
    }

    @Override
    public void startPreview() {
        if (AndroidInstantRuntime.support($ipChange, "178375")) {
            $ipChange.ipc$dispatch("178375", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "178388")) {
            $ipChange.ipc$dispatch("178388", new Object[]{this});
            return;
        }
        // Cleared before doStop closes the device, so the doStart call inside onDeviceClosed sees
        // started false and does not reopen the camera.
        started = false;
        doStop();
    }

    @Override
    public void stopPreview() {
        if (AndroidInstantRuntime.support($ipChange, "178391")) {
            $ipChange.ipc$dispatch("178391", new Object[]{this});
        }
    }

    @Override
    public void takePicture() {
        if (AndroidInstantRuntime.support($ipChange, "178459")) {
            $ipChange.ipc$dispatch("178459", new Object[]{this});
            return;
        }
        do {
            // Without a session the request is dropped after logging; nothing is queued for later.
            if (null == session) {
                Log.e(TAG, "no active session");
                break;
            }

            // Passes device orientation 0 and then builds from the shared builder, so the flash
            // mode, JPEG quality and picture size set earlier go with the capture.
            requestBuilder.setDeviceOrientation(0);
            session.capture(requestBuilder.build());
        } while (false);

    }

    @Override
    public void takePicture(int orientation) {
        if (AndroidInstantRuntime.support($ipChange, "178466")) {
            $ipChange.ipc$dispatch("178466", new Object[]{this, Integer.valueOf(orientation)});
            return;
        }
        do {
            if (null == session) {
                Log.e(TAG, "no active session");
                break;
            }
            // The caller's orientation is written into the shared builder before this request is
            // built from it.
            requestBuilder.setDeviceOrientation(orientation);
            session.capture(requestBuilder.build());
        } while (false);

    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "178107")) {
            $ipChange.ipc$dispatch("178107", new Object[]{this, holder});
            return;
        }
        // Detaching the old holder also clears hasPreviewSurface, because the surface flag
        // belonged to that holder. A null argument only detaches.
        if (null != mHolder) {
            mHolder.removeCallback(this);
            hasPreviewSurface = false;
        }
        mHolder = holder;
        if (null != mHolder) {
            mHolder.addCallback(this);
        }
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        if (AndroidInstantRuntime.support($ipChange, "178191")) {
            return (CaptureParameterSet) $ipChange.ipc$dispatch("178191", new Object[]{this});
        }
        return captureParameterSet;
    }

    @Override
    public void setFlashlight(boolean on) {
        if (AndroidInstantRuntime.support($ipChange, "178334")) {
            $ipChange.ipc$dispatch("178334", new Object[]{this, Boolean.valueOf(on)});
            return;
        }
        // With no session the builder is left untouched, so the requested state is not remembered
        // for a later session.
        if (session == null) {
            return;
        }

        final int[] flashModes = device
            .getCameraInfo()
            .supportedFlashModeList;

        final int mode;
        if (on) {
            // Turning on passes candidate modes 2, 5, 3 and 0, in that order, with the device's
            // supported list to CameraUtil.findFirst.
            mode = CameraUtil.findFirst(
                flashModes,
                2,
                5,
                3,
                0
            );
        }
        else {
            // Off always writes mode 0 without consulting the supported list.
            mode = 0;
        }

        // The new mode reaches the camera only through doUpdateSession resubmitting the repeating
        // request.
        requestBuilder.setFlashMode(mode);
        doUpdateSession();
    }

    @Override
    public void setFlashlight(int mode, int strength) {
        if (AndroidInstantRuntime.support($ipChange, "178342")) {
            $ipChange.ipc$dispatch("178342", new Object[]{this, Integer.valueOf(mode), Integer.valueOf(strength)});
            return;
        }
        if (session == null) {
            return;
        }
        final int[] flashModes = device
            .getCameraInfo()
            .supportedFlashModeList;

        final int flashMode;
        // Modes 2, 3 and 4 each pass their own candidate order to findFirst, all ending in 0. Any
        // other mode falls to strength: only strength 2 searches 2, 3, 5, 4, 0. Mode 7 with
        // strength 1, for example, yields 0.
        switch (mode) {
            case 2:
                flashMode = CameraUtil.findFirst(
                    flashModes,
                    4,
                    5,
                    3,
                    2,
                    0
                );
                break;

            case 3:
                flashMode = CameraUtil.findFirst(
                    flashModes,
                    3,
                    2,
                    5,
                    4,
                    0
                );
                break;

            case 4:
                flashMode = CameraUtil.findFirst(
                    flashModes,
                    5,
                    4,
                    3,
                    2,
                    0
                );
                break;

            default:
                flashMode = 2 == strength
                    ? CameraUtil.findFirst(
                    flashModes,
                    2,
                    3,
                    5,
                    4,
                    0
                )
                    : 0;
                break;
        }

        requestBuilder.setFlashMode(flashMode);
        doUpdateSession();
    }

    @Override
    public boolean getFlashlight() {
        if (AndroidInstantRuntime.support($ipChange, "178197")) {
            return ((Boolean) $ipChange.ipc$dispatch("178197", new Object[]{this})).booleanValue();
        }
        // False until a device has opened and created the builder.
        if (null == requestBuilder) {
            return false;
        }
        final int flashModes = requestBuilder.getFlashMode();
        // Reads the builder, not the device, so it reflects the last requested mode. Only modes 2,
        // 3 and 5 count as on; 4 and 0 read as off.
        return 2 == flashModes
            || 3 == flashModes
            || 5 == flashModes;
    }

    @Override
    public void setFacing(int facing) {
        if (AndroidInstantRuntime.support($ipChange, "178322")) {
            $ipChange.ipc$dispatch("178322", new Object[]{this, Integer.valueOf(facing)});
            return;
        }
        int targetId = id;
        // Every camera is scanned and a later match overwrites an earlier one. If two cameras
        // share a facing, the higher index wins.
        for (int i = 0, n = mManager.getDeviceCount(); i < n; ++i) {
            CameraCharacteristics1 cameraCharacteristics;
            try {
                cameraCharacteristics = mManager.getCameraCharacteristics(i);
            } catch (Exception e) {
                Log.e(TAG, "camera service may have died", e);
                continue;
            }
            if (cameraCharacteristics.lensFacing == facing) {
                targetId = i;
            }
        }
        // With no match targetId is still the current id, and setCamera then returns without
        // touching the device.
        setCamera(targetId);
    }

    @Override
    public int getFacing() {
        if (AndroidInstantRuntime.support($ipChange, "178194")) {
            return ((Integer) $ipChange.ipc$dispatch("178194", new Object[]{this})).intValue();
        }
        do {
            // Both failure paths fall through to the final return of 0, which is also a lensFacing
            // value hasFrontFacingCamera tests for.
            if (!hasPossibleCamera()) {
                Log.fw(TAG, "invalid camera id: %d", id);
                break;
            }
            CameraCharacteristics1 cameraCharacteristics;
            try {
                cameraCharacteristics = mManager.getCameraCharacteristics(id);
            } catch (Exception e) {
                Log.e(TAG, "camera service may have died", e);
                break;
            }
            return cameraCharacteristics.lensFacing;
        } while (false);
        return 0;
    }

    @Override
    public void zoom(boolean diff) {
        if (AndroidInstantRuntime.support($ipChange, "178490")) {
            $ipChange.ipc$dispatch("178490", new Object[]{this, Boolean.valueOf(diff)});

            return;
        }
        // Ignored until a session exists and has gone active at least once (previewStarted).
        if (!isPreviewStarted()) {
            return;
        }

        final int factor;
        if (diff) {
            factor = +1;
        } else {
            factor = -1;
        }

        final int maxZoom = getMaxZoom();
        final int oldZoom = requestBuilder.getZoom();
        // One step per call, clamped to [0, maxZoom]. For example, old zoom 5 with max 5 and diff
        // true gives 6, clamped back to 5; old 0 with diff false stays 0.
        final int newZoom = MathUtils.clamp(oldZoom + factor, 0, maxZoom);

        requestBuilder.setZoom(newZoom);
        // If the session is not currently active, the new zoom waits in the builder for the next
        // submission.
        if (isSessionActive()) {
            doUpdateSession();
        }
    }

    @Override
    public void autoFocus(float x, float y, float touchMajor, CameraClient.AutoFocusCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "178111")) {
            $ipChange.ipc$dispatch("178111", new Object[]{this, Float.valueOf(x), Float.valueOf(y), Float.valueOf(touchMajor), callback});
            return;
        }
        // Without characteristics the focus area cannot be mapped, so the callback is told of
        // failure at once.
        if (null == chara) {
            callback.onAutoFocus(false, this);
        } else {
            final Rect area = calculateFocusArea(x, y, touchMajor);
            // 1000 is the top of the Camera.Area weight range.
            final int weight = 1000;
            autoFocus(area, weight, callback);
        }
    }

    @Override
    public boolean hasFrontFacingCamera() {
        if (AndroidInstantRuntime.support($ipChange, "178223")) {
            return ((Boolean) $ipChange.ipc$dispatch("178223", new Object[]{this})).booleanValue();
        }
        // Returns true at the first camera reporting lensFacing 0. Unreadable cameras are skipped,
        // and an empty device list gives false.
        for (int i = 0, n = mManager.getDeviceCount(); i < n; ++i) {
            CameraCharacteristics1 cameraCharacteristics;
            try {
                cameraCharacteristics = mManager.getCameraCharacteristics(i);
            } catch (Exception e) {
                Log.e(TAG, "camera service may have died", e);
                continue;
            }
            do {
                if (cameraCharacteristics.lensFacing != 0) {
                    break;
                }
                return true;
            } while (false);
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        if (AndroidInstantRuntime.support($ipChange, "178232")) {
            return ((Boolean) $ipChange.ipc$dispatch("178232", new Object[]{this})).booleanValue();
        }
        do {
            // False with no session. Otherwise only focus modes 1, 3 and 4 in the builder count as
            // active.
            if (null == session) {
                break;
            }
            final int focusMode = requestBuilder.getFocusMode();
            return 1 == focusMode
                || 3 == focusMode
                || 4 == focusMode;
        } while (false);
        return false;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        if (AndroidInstantRuntime.support($ipChange, "178307")) {
            $ipChange.ipc$dispatch("178307", new Object[]{this, Integer.valueOf(rotation)});
            return;
        }
        // No request is resubmitted here. The new rotation applies at the next doConfigureRequest
        // (open or commit) and the next focus-area mapping.
        displayRotation = SurfaceSupport.getRotationDegrees(rotation);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        if (AndroidInstantRuntime.support($ipChange, "178183")) {
            return (CameraCharacteristicSet) $ipChange.ipc$dispatch("178183", new Object[]{this});
        }
        // Null while no device is open.
        return chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        if (AndroidInstantRuntime.support($ipChange, "178186")) {
            return (StreamConfiguration) $ipChange.ipc$dispatch("178186", new Object[]{this});
        }
        return streamConfiguration;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        if (AndroidInstantRuntime.support($ipChange, "178218")) {
            return (ImageDescription) $ipChange.ipc$dispatch("178218", new Object[]{this});
        }
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        if (AndroidInstantRuntime.support($ipChange, "178214")) {
            return (ImageDescription) $ipChange.ipc$dispatch("178214", new Object[]{this});
        }
        return configuredPictureImageDesc;
    }

    @Override
    public void setRecordingHint(boolean flag) {
        if (AndroidInstantRuntime.support($ipChange, "178358")) {
            $ipChange.ipc$dispatch("178358", new Object[]{this, Boolean.valueOf(flag)});
            return;
        }
        // Only staged; doConfigureRequest applies it, after QuirkPolicy, at the next open or
        // commit.
        streamConfiguration.recordingHint = flag;
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        if (AndroidInstantRuntime.support($ipChange, "178099")) {
            $ipChange.ipc$dispatch("178099", new Object[]{this, receiver});
            return;
        }
        do {
            // Null and already-registered receivers are ignored.
            if (null == receiver) {
                break;
            }
            if (previewCaptureObservers.contains(receiver)) {
                break;
            }
            previewCaptureObservers.add(receiver);
            // With a device open and other receivers already present, the updated list is pushed
            // to the device and the session kept. For the first receiver, or with no device, the
            // session is torn down and recreated so createCaptureSession receives the list.
            // Without a device, doStartSession does nothing.
            if (null == device) {
            } else if (previewCaptureObservers.size() == 1) {
            } else {
                device.setPreviewReceivers(previewCaptureObservers);
                break;
            }
            doStopSession();
            doStartSession();
        } while (false);
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        if (AndroidInstantRuntime.support($ipChange, "178295")) {
            $ipChange.ipc$dispatch("178295", new Object[]{this, receiver});
            return;
        }
        // Removal never restarts the session, even when the list becomes empty. With no device the
        // list change is merely kept for the next session.
        if (previewCaptureObservers.remove(receiver)) {
            if (null == device) {
            } else {
                device.setPreviewReceivers(previewCaptureObservers);
            }
        }
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver observer) {
        if (AndroidInstantRuntime.support($ipChange, "178354")) {
            $ipChange.ipc$dispatch("178354", new Object[]{this, observer});
            return;
        }
        do {
            if (null == observer) {
                break;
            }
            // Re-setting the sole existing observer is a no-op.
            if (previewCaptureObservers.size() == 1) {
                if (previewCaptureObservers.contains(observer)) {
                    break;
                }
            }
            final boolean empty;
            do {
                // Emptiness is sampled before the clear. Replacing a non-empty list is pushed to
                // the device, while filling an empty one restarts the session, as in
                // addCameraPreviewReceiver.
                empty = previewCaptureObservers.isEmpty();
                previewCaptureObservers.clear();
                previewCaptureObservers.add(observer);
                if (null == device) {
                } else if (empty) {
                } else {
                    device.setPreviewReceivers(previewCaptureObservers);
                    break;
                }
                doStopSession();
                doStartSession();
            } while (false);
        } while (false);
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        if (AndroidInstantRuntime.support($ipChange, "178351")) {
            $ipChange.ipc$dispatch("178351", new Object[]{this, observer});
            return;
        }
        // Compared by identity. Any change, including to null, restarts the session, because the
        // picture observer is an argument of createCaptureSession.
        if (pictureCaptureObserver == observer) {
            return;
        }
        pictureCaptureObserver = observer;
        doStopSession();
        doStartSession();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "178441")) {
            $ipChange.ipc$dispatch("178441", new Object[]{this, holder});
            return;
        }
        // The flag must be set first, because doStartSession returns without it. If no device is
        // open yet, doStart begins the open and onDeviceOpened starts the session later.
        hasPreviewSurface = true;
        doStart();
        doStartSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "178414")) {
            $ipChange.ipc$dispatch("178414", new Object[]{this, holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "178456")) {
            $ipChange.ipc$dispatch("178456", new Object[]{this, holder});
            return;
        }
        // Only the session is closed; the device stays open for the next surface.
        hasPreviewSurface = false;
        doStopSession();
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "178473")) {
            return (String) $ipChange.ipc$dispatch("178473", new Object[]{this});
        }
        return "Camera1";
    }

    private void onSessionActive() {
        if (AndroidInstantRuntime.support($ipChange, "178286")) {
            $ipChange.ipc$dispatch("178286", new Object[]{this});
            return;
        }
        sessionActive = true;
        // Resubmitted requests also reach onSessionActive, but the previewStarted guard keeps
        // onPreviewStart to once per session.
        if (!previewStarted) {
            previewStarted = true;
            callback.onPreviewStart(this);
        }
    }

    private void onOpenError(DeviceLoader loader, CameraDevice1 device, int error, Exception e) {
        if (AndroidInstantRuntime.support($ipChange, "178270")) {
            $ipChange.ipc$dispatch("178270", new Object[]{this, loader, device, Integer.valueOf(error), e});
            return;
        }
        // Errors from a loader that has been replaced are dropped.
        if (deviceLoader != loader) {
            Log.e(TAG, "unexpected device loader, device error ignored");
            return;
        }
        // Clearing the loader lets a later doStart try opening again.
        deviceLoader = null;
        callback.onError(this, error, e);
    }

    private void onDeviceOpened(DeviceLoader loader, CameraDevice1 device) {
        if (AndroidInstantRuntime.support($ipChange, "178264")) {
            $ipChange.ipc$dispatch("178264", new Object[]{this, loader, device});
            return;
        }
        do {
            try {
                // Characteristics are read before the device is installed. A failure is reported
                // as error 0 through onOpenError, leaving device null.
                chara = mManager.getCameraCharacteristics(device.id);
            } catch (Exception e) {
                onOpenError(loader, device, 0, e);
                break;
            }
            // The device, a cleared loader and a fresh builder are all in place before
            // callback.onOpen. doConfigureRequest, which needs chara and requestBuilder, runs
            // before doStartSession so the first session uses the configured sizes.
            this.device = device;
            deviceLoader = null;
            requestBuilder = device.createCaptureRequest();
            callback.onOpen(this);
            doConfigureRequest();
            doStartSession();
        } while (false);
    }

    private void onDeviceClosed(CameraDevice1 device) {
        if (AndroidInstantRuntime.support($ipChange, "178257")) {
            $ipChange.ipc$dispatch("178257", new Object[]{this, device});
            return;
        }
        do {
            // A close for a device that is no longer current is ignored.
            if (this.device != device) {
                break;
            }
            this.device = null;
            chara = null;
            callback.onStop(this);
            // This reopen is what completes setCamera: doStart skipped while the old device was
            // still set, and now opens the new id if started is still true.
            doStart();
        } while (false);
    }

    private void onDeviceCancelled(DeviceLoader loader) {
        if (AndroidInstantRuntime.support($ipChange, "178249")) {
            $ipChange.ipc$dispatch("178249", new Object[]{this, loader});
            return;
        }
        do {
            // Only the current loader's cancellation is acted on.
            if (loader != deviceLoader) {
                break;
            }
            deviceLoader = null;
            // Retries with the current id, which setCamera may have changed while the cancelled
            // open was pending.
            doStart();
        } while (false);
    }

    private void onSessionConfigured(CameraCaptureSession1 session) {
        if (AndroidInstantRuntime.support($ipChange, "178292")) {
            $ipChange.ipc$dispatch("178292", new Object[]{this, session});
            return;
        }
        this.session = session;
        // Stores the session before submitting the repeating request, since doConfigureSession
        // does nothing without it.
        doConfigureSession();
    }

    private boolean doConfigureRequest() {
        if (AndroidInstantRuntime.support($ipChange, "178147")) {
            return ((Boolean) $ipChange.ipc$dispatch("178147", new Object[]{this})).booleanValue();
        }
        // The hint is forced off when QuirkPolicy reports it broken. The return value becomes true
        // only on a recording-hint or preview-size change, and commit uses it to decide whether to
        // restart the session.
        final boolean recordingHint = streamConfiguration.recordingHint && !QuirkPolicy.isCameraRecordingHintBroken();
        boolean changed = false;

        if (recordingHint != requestBuilder.getRecordingHint()) {
            requestBuilder.setRecordingHint(recordingHint);
            changed = true;
        }

        // config focus mode
        {
            final int mode;
            if (recordingHint) {
                // The candidate order depends on the hint, with the device's default focus mode as
                // the last candidate. Focus changes do not set changed.
                mode = CameraUtil.findFirst(chara.supportedFocusModeList,
                    3,
                    4,
                    chara.defaultFocusMode);
            }
            else {
                mode = CameraUtil.findFirst(chara.supportedFocusModeList,
                    4,
                    3,
                    chara.defaultFocusMode);
            }
            requestBuilder.setFocusMode(mode);
        }

        // configure preview size
        final int[] previewSize;
        // A null staged size keeps the builder's current preview size, which then never counts as
        // changed.
        if (streamConfiguration.previewSize != null) {
            previewSize = streamConfiguration.previewSize;
        } else {
            previewSize = requestBuilder.getPreviewSize();
        }

        if (CameraUtil.isSizeChanged(requestBuilder.getPreviewSize(), previewSize)) {
            requestBuilder.setPreviewSize(previewSize);
            changed = true;
        }

        // configure picture size
        final int[] pictureSize = streamConfiguration.pictureSize;
        if (null != pictureSize) {
            // The picture size is written when staged but never marks the request as changed.
            requestBuilder.setPictureSize(pictureSize);
        }

        // check display orientation
        final int displayOrientation = CameraUtil.getDisplayOrientation(
            chara.sensorOrientation,
            chara.lensFacing,
            this.displayRotation);

        // The same display orientation is stored, written to the builder and reused below to
        // derive the buffer orientation.
        previewDisplayRotation = displayOrientation;
        requestBuilder.setDisplayOrientation(displayOrientation);

        // Index 0 is width and index 1 height. The preview description and the display matrix use
        // these unrotated sensor dimensions.
        final int sw = previewSize[0];
        final int sh = previewSize[1];
        CameraUtil.postConcatPreviewDisplayMatrix(this.previewDisplayMatrix,
            sw, sh, chara.sensorOrientation,
            chara.lensFacing, this.displayRotation);

        // compute rotation between sensor frame and what camera api reported
        final int buffersDegrees = CameraUtil.getPreviewBufferOrientation(
            chara.lensFacing, displayOrientation);

        // provide image descriptions for components who are interested in outputs
        {
            final ImageDescription desc = new ImageDescription();
            desc.width = sw;
            desc.height = sh;
            desc.orientation = buffersDegrees;
            // Preview descriptions always carry surface rotation 0; orientation carries the buffer
            // rotation instead.
            desc.previewSurfaceRotation = 0;

            configuredPreviewImageDesc = desc;
        }

        {
            final ImageDescription desc = new ImageDescription();

            // With no staged picture size, the description keeps ImageDescription's defaults.
            if (null != pictureSize) {
                desc.orientation = buffersDegrees;
                desc.width = pictureSize[0];
                desc.height = pictureSize[1];
            }
            else {
                Log.i(TAG, "picture output disabled");
            }

            configuredPictureImageDesc = desc;
        }

        // Both descriptions have been replaced by this point, so an onConfigure listener reads the
        // new ones.
        callback.onConfigure(this);
        return changed;
    }

    private boolean hasPossibleCamera() {
        if (AndroidInstantRuntime.support($ipChange, "178228")) {
            return ((Boolean) $ipChange.ipc$dispatch("178228", new Object[]{this})).booleanValue();
        }
        // -1, or an index past the current device count, is rejected.
        return id >= 0 && id < mManager.getDeviceCount();
    }

    private void setCamera(int id) {
        if (AndroidInstantRuntime.support($ipChange, "178303")) {
            $ipChange.ipc$dispatch("178303", new Object[]{this, Integer.valueOf(id)});
            return;
        }
        do {
            // The same id is a no-op, which includes the unchanged id setFacing passes when
            // nothing matched.
            if (this.id == id) {
                break;
            }
            // started is left as it was, so the new id is opened only if the camera had been
            // started.
            doStop();
            this.id = id;
            doStart();
        } while (false);
    }

    private void doStart() {
        if (AndroidInstantRuntime.support($ipChange, "178163")) {
            $ipChange.ipc$dispatch("178163", new Object[]{this});
            return;
        }
        do {
            // Does nothing while an open is pending, a device is open or the camera is not
            // started. This allows it to be called freely from callbacks.
            if (null != deviceLoader) {
            } else if (null != device) {
            } else if (!started) {
            } else {
                if (!hasPossibleCamera()) {
                    Log.fe(TAG, "invalid camera id: %d", id);
                    break;
                }
                // At most one loader exists at a time; it keeps the id it was created with.
                deviceLoader = new DeviceLoader(id);
                deviceLoader.start();
            }
        } while (false);
    }

    private void doStartSession() {
        if (AndroidInstantRuntime.support($ipChange, "178167")) {
            $ipChange.ipc$dispatch("178167", new Object[]{this});
            return;
        }
        do {
            // Requires an open device, no existing session loader and a live surface. Each
            // condition has a caller that retries it: onDeviceOpened, doStopSession followed by a
            // restart, or surfaceCreated.
            if (null == device) {
            } else if (null != sessionLoader) {
            } else if (!hasPreviewSurface) {
            } else {
                sessionLoader = new SessionLoader();
                device.createCaptureSession(mHolder, previewCaptureObservers, pictureCaptureObserver, sessionLoader, mHandler);
            }
        } while (false);
    }

    private void doConfigureSession() {
        if (AndroidInstantRuntime.support($ipChange, "178157")) {
            $ipChange.ipc$dispatch("178157", new Object[]{this});
            return;
        }
        do {
            if (null == session) {
                break;
            }
            // sessionActive stays false until onActive reports this newly submitted request.
            sessionActive = false;
            session.setRepeatingRequest(requestBuilder.build());
        } while (false);
    }

    private void doUpdateSession() {
        if (AndroidInstantRuntime.support($ipChange, "178178")) {
            $ipChange.ipc$dispatch("178178", new Object[]{this});
            return;
        }
        do {
            if (null == session) {
                break;
            }
            // Same submission as doConfigureSession, used after single-parameter edits. Callers
            // such as zoom read sessionActive afterwards.
            sessionActive = false;
            session.setRepeatingRequest(requestBuilder.build());
        } while (false);
    }

    private void doStopSession() {
        if (AndroidInstantRuntime.support($ipChange, "178176")) {
            $ipChange.ipc$dispatch("178176", new Object[]{this});
            return;
        }
        // Resetting both flags makes the next session fire onPreviewStart again.
        sessionActive = false;
        previewStarted = false;
        if (null != session) {
            session.close();
            session = null;
        }
        // Cancelling makes a late onConfigured close its session and a late onActive be ignored.
        if (null != sessionLoader) {
            sessionLoader.cancel();
            sessionLoader = null;
        }
    }

    private void doStop() {
        if (AndroidInstantRuntime.support($ipChange, "178172")) {
            $ipChange.ipc$dispatch("178172", new Object[]{this});
            return;
        }
        // Only the loader's cancelled flag is set here. When its open finishes,
        // DeviceLoader.onOpened closes the device, and onClosed then routes to onDeviceCancelled.
        doStopSession();
        if (null != deviceLoader) {
            deviceLoader.cancel();
        }
        // The device field is not cleared here; onDeviceClosed clears it.
        if (null != device) {
            device.close();
        }
    }

    private int getMaxZoom() {
        if (AndroidInstantRuntime.support($ipChange, "178200")) {
            return ((Integer) $ipChange.ipc$dispatch("178200", new Object[]{this})).intValue();
        }
        // 0 when no device characteristics are loaded.
        if (null == chara) {
            return 0;
        }
        // the zoom limit depends on the active preview size
        final int[] previewSize = requestBuilder.getPreviewSize();
        // The builder's preview size is located in supportedPreviewSizeList, and the same index is
        // read from maxZoomList, so the two lists are parallel.
        final int index = ArrayUtil.indexOfByIdentity(chara.supportedPreviewSizeList, previewSize);
        return chara.maxZoomList[index];
    }

    private void autoFocus(Rect area, int weight, CameraClient.AutoFocusCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "178123")) {
            $ipChange.ipc$dispatch("178123", new Object[]{this, area, Integer.valueOf(weight), callback});
            return;
        }
        do {
            // Without a session the callback reports failure immediately.
            if (null == session) {
                callback.onAutoFocus(false, this);
                break;
            }
            final Camera.Area focusArea = new Camera.Area(area, weight);
            // The result is relayed with this Camera1 as the camera argument, not the session's
            // own object.
            session.autoFocus(focusArea, (success, autoFocusCamera) -> {
                if (AndroidInstantRuntime.support($ipChange, "178243")) {
                    $ipChange.ipc$dispatch("178243", new Object[]{this, callback, Boolean.valueOf(success), autoFocusCamera});
                } else {
                    callback.onAutoFocus(success, this);
                }
            });
        } while (false);
    }

    /**
     * Maps a normalized touch point to a focus area in the camera's [-1000, 1000] coordinate space.
     */
    private Rect calculateFocusArea(float x, float y, float touchMajor) {
        if (AndroidInstantRuntime.support($ipChange, "178128")) {
            return (Rect) $ipChange.ipc$dispatch("178128", new Object[]{this, Float.valueOf(x), Float.valueOf(y), Float.valueOf(touchMajor)});
        }
        // touchMajor 0.5 gives 150, and the fraction is truncated. The box extends half of that in
        // each direction.
        final int areaSize = Float.valueOf(touchMajor * 300).intValue();
        final float x0 = x;
        final float y0 = y;

        float[] point = {x0, y0};
        int orientation = CameraUtil.getDisplayOrientation(
            chara.sensorOrientation,
            chara.lensFacing,
            displayRotation);

        final Matrix matrix = new Matrix();

        // The point is mirrored horizontally about 0.5 when lensFacing is 0, then rotated by minus
        // the display orientation about the centre of the unit square.
        matrix.setScale(
            (chara.lensFacing == 0) ? -1f : 1f,
            1f,
            0.5f,
            0.5f);
        matrix.postRotate(-orientation, 0.5f, 0.5f);


        matrix.mapPoints(point);


        // Maps [0,1] to [-1000,1000]. For example, x 0.75, y 0.5, lensFacing not 0 and orientation
        // 90 rotate to (0.5, 0.25), giving (0, -500). With touchMajor 0.5 the box is (-75, -575,
        // 75, -425).
        int xTemp = (int) (point[0] * 2000 - 1000);
        int yTemp = (int) (point[1] * 2000 - 1000);

        int leftFocus = xTemp - areaSize / 2;
        int topFocus = yTemp - areaSize / 2;
        int rightFocus = xTemp + areaSize / 2;
        int bottomFocus = yTemp + areaSize / 2;

        // Each edge is clamped separately, so a touch near the border produces a smaller box. A
        // centre at x 1000 with size 300, for instance, gives right 1000 and left 850.
        final RectF rect = new RectF(
            clamp(leftFocus, -1000, 1000),
            clamp(topFocus, -1000, 1000),
            clamp(rightFocus, -1000, 1000),
            clamp(bottomFocus, -1000, 1000)
        );

        return new Rect(
            Math.round(rect.left),
            Math.round(rect.top),
            Math.round(rect.right),
            Math.round(rect.bottom)
        );
    }

    private boolean isPreviewStarted() {
        if (AndroidInstantRuntime.support($ipChange, "178237")) {
            return ((Boolean) $ipChange.ipc$dispatch("178237", new Object[]{this})).booleanValue();
        }
        // Unlike isSessionActive, this stays true across resubmissions until doStopSession.
        return null != session && previewStarted;
    }

    private boolean isSessionActive() {
        if (AndroidInstantRuntime.support($ipChange, "178241")) {
            return ((Boolean) $ipChange.ipc$dispatch("178241", new Object[]{this})).booleanValue();
        }
        return null != session && sessionActive;
    }

    private int[] getOptimalFpsRange() {
        if (AndroidInstantRuntime.support($ipChange, "178206")) {
            return (int[]) $ipChange.ipc$dispatch("178206", new Object[]{this});
        }
        int[] fps = null;
        // Each range's upper bound is compared with the ceiling scaled by 1000; 30 becomes 30000.
        final int maxFps = mMaxPreviewFps * 1000;

        try {
            final int[][] fpsList = device
                .getCameraInfo()
                .supportedPreviewFrameRateRangeList;

            // Returns null for a missing or empty list and also on any exception. setInteger
            // passes that null straight to setPreviewFrameRateRange.
            if (null == fpsList || fpsList.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            // prefer the range with the highest maximum, then the widest span
            for (int[] item : fpsList) {
                final int min = item[0];
                final int max = item[1];

                // Skips fixed ranges, negative minimums and any range whose maximum exceeds the
                // ceiling.
                if (min == max || min < 0 || max > maxFps) {
                    continue;
                }

                // A candidate replaces the pick only if both its max and its span are at least the
                // pick's. With ceiling 30,
                // [[15000,15000],[7000,30000],[15000,30000],[24000,60000]] skips the first as
                // fixed, picks [7000,30000], and skips the third for its narrower span and the
                // last for exceeding 30000.
                if (null != fps) {
                    if (max < fps[1]) {
                        continue;
                    }
                    final int deltaMax = fps[1] - fps[0];
                    final int deltaThis = max - min;
                    if (deltaThis < deltaMax) {
                        continue;
                    }
                }

                // The device's own array is kept and returned, not a copy.
                fps = item;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return null;
        }

        return fps;
    }

    /**
     * Bounds are inclusive and low is expected not to exceed high; calculateFocusArea always
     * passes -1000 and 1000.
     */
    private static int clamp(int x, int low, int high) {
        if (AndroidInstantRuntime.support($ipChange, "178137")) {
            return ((Integer) $ipChange.ipc$dispatch("178137", new Object[]{Integer.valueOf(x), Integer.valueOf(low), Integer.valueOf(high)})).intValue();
        }
        if (x > high) {
            return high;
        }
        if (x < low) {
            return low;
        }
        return x;
    }

    /**
     * Exposes two integer parameters: key 1 is the preview fps ceiling and key 0 is the builder's
     * JPEG quality.
     */
    public class CaptureParameterSetImpl implements CaptureParameterSet {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(571113623);
            ReportUtil.addClassCallTime(-1496716574);
        }

        private CaptureParameterSetImpl() {}

        @Override
        public int getInteger(int key) {
            if (AndroidInstantRuntime.support($ipChange, "177901")) {
                return ((Integer) $ipChange.ipc$dispatch("177901", new Object[]{this, Integer.valueOf(key)})).intValue();
            }
            // Every key reads 0 before a device has opened, including the fps ceiling, which is
            // held in a field.
            if (null == requestBuilder) {
                return 0;
            }
            switch (key) {
                case 1:
                    return mMaxPreviewFps;
                case 0:
                    return requestBuilder.jpegQuality;
                default:
                    return 0;
            }
        }

        @Override
        public boolean setInteger(int key, int value) {
            if (AndroidInstantRuntime.support($ipChange, "177909")) {
                return ((Boolean) $ipChange.ipc$dispatch("177909", new Object[]{this, Integer.valueOf(key), Integer.valueOf(value)})).booleanValue();
            }
            if (null == requestBuilder) {
                return false;
            }
            switch (key) {
                case 1:
                    // The ceiling is stored, the range is recomputed from the device list and the
                    // session is resubmitted. It returns true even when no range qualified.
                    mMaxPreviewFps = value;
                    requestBuilder.setPreviewFrameRateRange(getOptimalFpsRange());
                    doUpdateSession();
                    return true;
                case 0:
                    requestBuilder.setJpegQuality(value);
                    doUpdateSession();
                    return true;
                default:
                    return false;
            }
        }

    }

    public class StreamConfigurationImpl implements StreamConfiguration {
        private static transient IpChange $ipChange;
        /**
         * Staged values that take effect only when commit, or the next device open, runs
         * doConfigureRequest.
         */
        boolean recordingHint = true;

        /**
         * Null means keep the builder's current preview size; pictureSize null disables the
         * picture description.
         */
        int[] previewSize;
        int[] pictureSize;

        static {
            ReportUtil.addClassCallTime(-1168913394);
            ReportUtil.addClassCallTime(1134002628);
        }

        private StreamConfigurationImpl() {}

        @Override
        public void setPreviewFormat(int fmt) {
            if (AndroidInstantRuntime.support($ipChange, "178067")) {
                $ipChange.ipc$dispatch("178067", new Object[]{this, Integer.valueOf(fmt)});
            }
        }

        @Override
        public void setPreviewSize(int[] size) {
            if (AndroidInstantRuntime.support($ipChange, "178075")) {
                $ipChange.ipc$dispatch("178075", new Object[]{this, size});
                return;
            }
            // The array is stored as given and read at the next doConfigureRequest.
            previewSize = size;
        }

        @Override
        public int[] getPictureSize() {
            if (AndroidInstantRuntime.support($ipChange, "178052")) {
                return (int[]) $ipChange.ipc$dispatch("178052", new Object[]{this});
            }
            return pictureSize;
        }

        @Override
        public void setPictureFormat(int fmt) {
            if (AndroidInstantRuntime.support($ipChange, "178054")) {
                $ipChange.ipc$dispatch("178054", new Object[]{this, Integer.valueOf(fmt)});
            }
        }

        @Override
        public void setPictureSize(int[] size) {
            if (AndroidInstantRuntime.support($ipChange, "178060")) {
                $ipChange.ipc$dispatch("178060", new Object[]{this, size});
                return;
            }
            pictureSize = size;
        }

        @Override
        public void setRecordingHint(boolean flag) {
            if (AndroidInstantRuntime.support($ipChange, "178081")) {
                $ipChange.ipc$dispatch("178081", new Object[]{this, Boolean.valueOf(flag)});
                return;
            }
            recordingHint = flag;
        }

        @Override
        public void commit() {
            if (AndroidInstantRuntime.support($ipChange, "178038")) {
                $ipChange.ipc$dispatch("178038", new Object[]{this});
                return;
            }
            do {
                // Before a device has opened nothing is applied here; onDeviceOpened runs
                // doConfigureRequest itself.
                if (null == requestBuilder) {
                    break;
                }
                // The session is always stopped first and restarted only when doConfigureRequest
                // reports a recording-hint or preview-size change.
                doStopSession();
                final boolean sessionOutputChange = doConfigureRequest();
                if (sessionOutputChange) {
                    doStartSession();
                }
            } while (false);
        }
    }

    public class SessionLoader implements CameraCaptureSession1.StateCallback {
        private static transient IpChange $ipChange;
        /**
         * Set by doStopSession so callbacks for a session that is no longer wanted are not
         * installed.
         */
        private boolean cancelled;

        static {
            ReportUtil.addClassCallTime(-309962815);
            ReportUtil.addClassCallTime(465810334);
        }

        private SessionLoader() {}

        public void cancel() {
            if (AndroidInstantRuntime.support($ipChange, "178597")) {
                $ipChange.ipc$dispatch("178597", new Object[]{this});
            } else {
                cancelled = true;
            }
        }

        @Override
        public void onConfigured(CameraCaptureSession1 session) {
            if (AndroidInstantRuntime.support($ipChange, "178645")) {
                $ipChange.ipc$dispatch("178645", new Object[]{this, session});
                return;
            }
            if (cancelled) {
                // A session configured after cancellation is closed instead of installed.
                session.close();
            } else {
                onSessionConfigured(session);
            }
        }

        @Override
        public void onActive(CameraCaptureSession1 session) {
            if (AndroidInstantRuntime.support($ipChange, "178606")) {
                $ipChange.ipc$dispatch("178606", new Object[]{this, session});
            } else if (cancelled) {
            } else {
                // Activation of a cancelled loader's session is ignored, so it cannot mark the
                // current session active.
                onSessionActive();
            }
        }

        @Override
        public void onClosed(CameraCaptureSession1 session) {
            if (AndroidInstantRuntime.support($ipChange, "178616")) {
                $ipChange.ipc$dispatch("178616", new Object[]{this, session});
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession1 session, Exception reason) {
            if (AndroidInstantRuntime.support($ipChange, "178627")) {
                $ipChange.ipc$dispatch("178627", new Object[]{this, session, reason});
            }
        }

    }

    public class DeviceLoader implements CameraDevice1.StateCallback {
        private static transient IpChange $ipChange;
        /**
         * Fixed at creation, so a later setCamera does not change which camera this loader opens.
         */
        private final int id;
        private boolean cancelled;

        static {
            ReportUtil.addClassCallTime(807276945);
            ReportUtil.addClassCallTime(412000248);
        }

        public DeviceLoader(int id) {
            this.id = id;
        }

        public void start() {
            if (AndroidInstantRuntime.support($ipChange, "178795")) {
                $ipChange.ipc$dispatch("178795", new Object[]{this});
                return;
            }
            // This loader is the device callback, so every outcome of the open comes back through
            // the methods below.
            mManager.openCamera(id, this, mHandler);
        }

        public void cancel() {
            if (AndroidInstantRuntime.support($ipChange, "178750")) {
                $ipChange.ipc$dispatch("178750", new Object[]{this});
            } else {
                cancelled = true;
            }
        }

        @Override
        public void onOpened(CameraDevice1 cameraDevice) {
            if (AndroidInstantRuntime.support($ipChange, "178792")) {
                $ipChange.ipc$dispatch("178792", new Object[]{this, cameraDevice});
                return;
            }
            {
                if (cancelled) {
                    // A device that finishes opening after cancellation is closed immediately. Its
                    // onClosed then finds this loader still current and routes to
                    // onDeviceCancelled.
                    cameraDevice.close();
                }
                else {
                    onDeviceOpened(this, cameraDevice);
                }
            }
        }

        @Override
        public void onError(CameraDevice1 cameraDevice, int error, Exception reason) {
            if (AndroidInstantRuntime.support($ipChange, "178777")) {
                $ipChange.ipc$dispatch("178777", new Object[]{this, cameraDevice, Integer.valueOf(error), reason});
                return;
            }
            {
                if (cancelled) {
                    // An error after cancellation is handled as a cancellation, so doStart can
                    // retry rather than reporting the error.
                    onDeviceCancelled(this);
                }
                else {
                    onOpenError(this, cameraDevice, error, reason);
                }
            }
        }

        @Override
        public void onClosed(CameraDevice1 cameraDevice) {
            if (AndroidInstantRuntime.support($ipChange, "178759")) {
                $ipChange.ipc$dispatch("178759", new Object[]{this, cameraDevice});
            } else if (this == deviceLoader) {
                // The loader is still current only if the device was never installed, for example
                // when it was closed after cancellation; that counts as a cancelled open.
                onDeviceCancelled(this);
            } else {
                // onDeviceOpened clears deviceLoader, so a close of an installed device arrives
                // here.
                onDeviceClosed(cameraDevice);
            }
        }

    }

}
