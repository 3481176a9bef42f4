/*
 * Wraps a legacy android.hardware.Camera so that its work runs on the thread of the given
 * HandlerThread. Camera callbacks, and public calls such as createCaptureSession and close, post
 * messages or runnables to cameraHandler, and CallbackImpl.handleMessage dispatches them to the
 * do* methods. At most one CameraCaptureSession1 is current, and frame, focus, shutter and picture
 * events go to it, or are dropped when none is set. Preview byte arrays are kept in queuedBuffers
 * while the Camera holds them, so each returned frame can be matched to its TimedImage. A
 * CaptureRequest1 is applied by doConfigureSession and then doPostConfigureSession, which starts
 * any deferred smooth zoom.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice1
{
    private static final String TAG = "CameraDevice1";

    public int id;

    private final StateCallback stateCallback;
    /**
     * Handler on which sendClosed posts StateCallback.onClosed.
     */
    private final Handler callbackHandler;


    /* private */ void onCloseSession(CameraCaptureSession1 session)
    {
        // Only hands the session to the camera thread; the identity check in doCloseSession
        // happens there.
        cameraHandler.obtainMessage(WHAT_CLOSE_SESSION, session).sendToTarget();
    }

    /* private */ void doCloseSession(CameraCaptureSession1 session)
    {
        // A newer session may have been installed by createCaptureSession before this message ran;
        // doSetSession already stopped this one then, and closing now must not tear down its
        // replacement.
        if (this.session != session) {
            // new session has been created
            return;
        }
        doSetSession(null);
    }

    /* private */ void onPreviewBufferRecycled()
    {
        // Posted so the session handles the recycled buffer on the camera thread, like every other
        // buffer operation.
        cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER_RECYCLED).sendToTarget();
    }

    /**
     * Flag in the value returned by doConfigureSession, telling doPostConfigureSession to start a
     * smooth zoom.
     */
    private static final int SESSION_CONFIGURE_SMOOTH_ZOOM_BIT = (1 << 0);

    /**
     * Message codes read by CallbackImpl.handleMessage; WHAT_CLOSE and WHAT_CLOSE_SESSION are sent
     * by this class, the rest by Camera callbacks.
     */
    private static final int WHAT_PREVIEW_BUFFER = 1;
    private static final int WHAT_PREVIEW_BUFFER_RECYCLED = 2;
    private static final int WHAT_CLOSE = 3;
    private static final int WHAT_CLOSE_SESSION = 4;
    private static final int WHAT_AUTO_FOCUS = 5;
    private static final int WHAT_SHUTTER = 6;
    private static final int WHAT_CODED_PICTURE = 7;

    /**
     * One object serves as every Camera callback and as the Handler.Callback of cameraHandler.
     */
    private final CallbackImpl cameraCallback = new CallbackImpl();

    private final HandlerThread thread;
    private final Handler cameraHandler;

    private final CameraCharacteristics1 info;
    private final Camera mCamera;

    /**
     * Assigned only by doSetSession, which is reached from messages or runnables handled on
     * cameraHandler.
     */
    private CameraCaptureSession1 session;

    /**
     * Last request passed to setParameters; null until the first doConfigureSession, which makes
     * both change checks report a change.
     */
    private CaptureRequest1 request;
    /**
     * Lets doSmoothZoom stop a zoom it started before starting the next one.
     */
    private boolean smoothZooming;

    /**
     * Images whose arrays were handed to the Camera by addCallbackBuffer; a returned frame leaves
     * a null slot, so the list can hold null holes that doAddPreviewBuffer reuses.
     */
    private final ArrayList<TimedImage<ByteBuffer>> queuedBuffers = new ArrayList<TimedImage<ByteBuffer>>();

    public CameraDevice1(
        int id,
        Camera mCamera,
        CameraCharacteristics1 info,
        HandlerThread thread,
        StateCallback stateCallback,
        Handler callbackHandler
    ) {
        this.id = id;
        this.mCamera = mCamera;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.info = info;
        this.thread = thread;

        // Messages go to cameraCallback.handleMessage on the thread's looper; posted runnables run
        // there directly.
        cameraHandler = new Handler(thread.getLooper(), cameraCallback);

        // Errors reach CallbackImpl.onError, which does nothing with them.
        this.mCamera.setErrorCallback(cameraCallback);
    }

    public CameraCharacteristics1 getCameraInfo()
    {
        return info;
    }

    public CaptureRequest1.Builder createCaptureRequest()
    {
        return new CaptureRequest1.Builder(info);
    }

    public void createCaptureSession(
        @NonNull SurfaceHolder holder,
        @Nullable List<PreviewReceiver> previewReceivers,
        @Nullable ImageCaptureObserver imageCaptureObserver,
        @NonNull CameraCaptureSession1.StateCallback stateCallback,
        @NonNull Handler stateCallbackHandler
    ) {
        // Copied on the caller's thread so later changes to the caller's list do not reach the
        // session built on the camera thread.
        final List<PreviewReceiver> list = previewReceivers != null ? new ArrayList<>(previewReceivers) : null;
        cameraHandler.post(() -> {
            // Building and swapping the session on the camera thread keeps it ordered with frame
            // and close messages.
            doSetSession(new CameraCaptureSession1(this, holder, list, imageCaptureObserver, stateCallback, stateCallbackHandler));
        });
    }

    public void setPreviewReceivers(
        List<PreviewReceiver> previewReceivers
    ) {
        final List<PreviewReceiver> list = previewReceivers != null ? new ArrayList<>(previewReceivers) : null;
        cameraHandler.post(() -> {
            // With no current session the receivers are dropped, not kept for a later one.
            if (session != null) {
                session.setPreviewReceivers(list);
            }
        });
    }

    private void doSetSession(CameraCaptureSession1 session)
    {
        // The old session is stopped before the new one starts, so the two never run at once.
        if (this.session != null) {
            this.session.doStop();
        }
        this.session = session;
        if (session != null) {
            session.doStart();
        }
    }

    boolean isPreviewChanged(CaptureRequest1 next)
    {
        // previewSize is compared by reference, so two distinct arrays holding {1280, 720} still
        // count as a change.
        if (null == this.request) {
            return true;
        }

        if (this.request.previewSize != next.previewSize) {
            return true;
        }

        return false;
    }

    private boolean isZoomChanged(CaptureRequest1 next)
    {
        if (null == this.request) {
            return true;
        }

        if (this.request.zoom != next.zoom) {
            return true;
        }

        return false;
    }

    int doConfigureSession(CaptureRequest1 next, boolean fullConfiguration) throws Exception
    {
        // Current parameters are read, overwritten from next and applied in a single setParameters
        // call, so settings not touched here keep their values.
        final Camera.Parameters parameters = mCamera.getParameters();

        mCamera.setDisplayOrientation(next.displayOrientation);
        mCamera.enableShutterSound(false);
        parameters.setPreviewSize(next.previewSize[0], next.previewSize[1]);
        parameters.setPreviewFormat(next.previewFormat);
        parameters.setPreviewFpsRange(next.previewFrameRateRange[0], next.previewFrameRateRange[1]);
        parameters.setPictureSize(next.pictureSize[0], next.pictureSize[1]);
        parameters.setPictureFormat(next.pictureFormat);
        parameters.setRotation(next.rotation);
        parameters.setJpegQuality(next.jpegQuality);
        parameters.setJpegThumbnailQuality(next.jpegThumbnailQuality);
        parameters.setJpegThumbnailSize(next.jpegThumbnailSize[0], next.jpegThumbnailSize[1]);

        {
            // A null mode leaves the current flash setting as it was.
            final String mode = CameraCompat1.getFlashMode(next.flashMode, parameters);
            if (null != mode) {
                parameters.setFlashMode(mode);
            }
        }

        {
            final String mode = CameraCompat1.getFocusMode(next.focusMode);
            if (null != mode) {
                parameters.setFocusMode(mode);
            }
        }

        // Stabilization is set only when the characteristics report support for it.
        if (info.videoStabilizationSupported) {
            parameters.setVideoStabilization(next.videoStabilization);
        }
        parameters.setRecordingHint(next.recordingHint);

        int flags = 0;
        if (info.zoomSupported) {
            // With fullConfiguration, or without smooth zoom support, zoom jumps at once;
            // otherwise only a change is deferred. Example: smooth zoom supported, not full, old
            // zoom 0, next zoom 10 returns flags 1, and doPostConfigureSession then starts a
            // smooth zoom to 10.
            if (fullConfiguration || !info.smoothZoomSupported) {
                parameters.setZoom(next.zoom);
            } else if (isZoomChanged(next)) {
                // smooth zoom is started after the parameters are applied
                flags |= SESSION_CONFIGURE_SMOOTH_ZOOM_BIT;
            }
        }

        mCamera.setParameters(parameters);

        // Must follow isZoomChanged, which compares against the old request, and comes after
        // setParameters, so a throwing call leaves the previous request in place.
        this.request = next;

        // A failure while caching zoom data is logged and does not fail the configuration.
        try {
            doUpdateZoomInfo();
        } catch (Exception e) {
            Log.e(TAG, "doUpdateZoomInfo", e);
        }

        return flags;
    }

    void doPostConfigureSession(int flags) throws Exception
    {
        if ((flags & SESSION_CONFIGURE_SMOOTH_ZOOM_BIT) > 0) {
            doSmoothZoom();
        }
    }

    private void doSmoothZoom()
    {
        try {
            // A running smooth zoom is stopped before a new target is set; any failure here is
            // logged, not thrown.
            if (smoothZooming) {
                doStopSmoothZoom();
            }
            doStartSmoothZoom(this.request.zoom);
        } catch (Exception e) {
            Log.e(TAG, "smooth zoom", e);
        }
    }

    private void doUpdateZoomInfo() throws Exception
    {
        // Caches max zoom and zoom ratios in info per preview size, read after setParameters so
        // they match the size just applied.
        if (!info.zoomSupported) {
            return;
        }

        // determine the index

        int previewSizeIndex = ArrayUtil.indexOfByIdentity(info.supportedPreviewSizeList, this.request.previewSize);

        // The size is looked up by identity, so only arrays taken from supportedPreviewSizeList
        // are found.
        if (previewSizeIndex < 0) {
            Log.fe(TAG, "unexpected current preview size: %dx%d", this.request.previewSize[0], this.request.previewSize[1]);
            return;
        }

        // invariant: This preview size should be in the cached size list

        if (0 != info.maxZoomList[previewSizeIndex]) {
            // A nonzero entry means this size was already cached.
            return;
        }

        final Camera.Parameters parameters = mCamera.getParameters();

        info.maxZoomList[previewSizeIndex] = parameters.getMaxZoom();
        info.zoomRatioList[previewSizeIndex] = CameraCompat1.toIntArray(parameters.getZoomRatios());
    }

    void doSetPreviewDisplay(SurfaceHolder holder) throws Exception
    {
        mCamera.setPreviewDisplay(holder);
    }

    void doStartPreview() throws Exception
    {
        // With this callback, frames arrive only in arrays given through addCallbackBuffer, and
        // each goes to cameraCallback.onPreviewFrame.
        mCamera.setPreviewCallbackWithBuffer(cameraCallback);
        mCamera.startPreview();
    }

    void doStopPreview() throws Exception
    {
        mCamera.stopPreview();
    }

    void doTakePicture() throws Exception {
        // cameraCallback receives the shutter and JPEG callbacks; the raw and postview callbacks
        // are null.
        mCamera.takePicture(cameraCallback, null, null, cameraCallback);
    }

    /*
     * preview buffer IO happen on this thread
     */
    boolean doAddPreviewBuffer(@PassRef TimedImage<ByteBuffer> image)
    {
        // The caller's reference passes in here: on failure it is released at once, on success it
        // stays in queuedBuffers until the frame returns or the queue is cleared.
        try {
            mCamera.addCallbackBuffer(image.get().array());
        } catch (Exception e) {
            Log.e(TAG, "failed to add preview buffer", e);
            image.release();
            return false;
        }

        int index = -1;
        final int size = queuedBuffers.size();
        // There is no break, so the highest null slot is reused: [A, null, B, null] gives index 3;
        // with no null slot the image is appended.
        for (int i = 0; i < size; ++i) {
            if (null == queuedBuffers.get(i)) {
                index = i;
            }
        }

        if (index >= 0) {
            queuedBuffers.set(index, image);
        } else {
            queuedBuffers.add(image);
        }
        return true;
    }

    void doClearPreviewBufferQueue()
    {
        // Releases every held reference, skipping null holes, and then empties the list.
        for (AtomicRefCounted p : queuedBuffers) {
            if (null != p) {
                p.release();
            }
        }
        queuedBuffers.clear();
    }

    @Nullable
    private TimedImage<ByteBuffer> removeQueuedBuffer(byte[] data)
    {
        final int size = queuedBuffers.size();
        for (int i = 0; i < size; ++i) {
            TimedImage<ByteBuffer> image = queuedBuffers.get(i);
            // The Camera returns the same byte[] it was given, so arrays are matched by identity.
            if (null != image && data == image.get().array()) {
                // The slot is set to null rather than removed, so doAddPreviewBuffer can reuse it.
                queuedBuffers.set(i, null);
                return image;
            }
        }
        return null;
    }

    private void doPreviewFrame(byte[] data)
    {
        TimedImage<ByteBuffer> image = removeQueuedBuffer(data);
        // No match means the buffer was already cleared from the queue, so the frame is dropped.
        if (null == image) {
            Log.i(TAG, "discarding obsoleted preview frame: " + data);
            return;
        }

        if (null == session) {
            Log.e(TAG, "unexpected preview buffer: " + image);
            // Without a session the reference is released here; otherwise it passes to the
            // session.
            image.release();
            return;
        }

        session.doPreviewFrame(image);
    }

    private void doPreviewBufferRecycled()
    {
        if (null == session) {
            return;
        }
        session.doPreviewBufferRecycled();
    }

    /* private */ void onSetRepeatingRequest(CameraCaptureSession1 session, CaptureRequest1 request)
    {
        // Posts the call to the camera thread, so session.doSetRepeatingRequest runs in order with
        // the other camera work; onCapture and onAutoFocus below do the same.
        cameraHandler.post(new Runnable() {
            public void run()
            {
                session.doSetRepeatingRequest(request);
            }
        });
    }

    /* private */ void onCapture(CameraCaptureSession1 session, CaptureRequest1 request)
    {
        cameraHandler.post(new Runnable() {
            public void run()
            {
                session.doCapture(request);
            }
        });
    }

    /* private */ void onAutoFocus(CameraCaptureSession1 session, Camera.Area area)
    {
        cameraHandler.post(new Runnable() {
            public void run()
            {
                session.doAutoFocus(area);
            }
        });
    }

    /**
     * 应用对焦区域
     */
    void doSetFocusArea(Camera.Area... focusAreas) {
        // Sets the focus areas and switches to FOCUS_MODE_AUTO in one setParameters call; any
        // exception is logged and swallowed.
        try {
            // 首先，获取到Camera的参数对象
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusAreas(Arrays.asList(focusAreas));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // 最终，别忘了应用上面的参数对象
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "failed to apply zoom value", e);
        }
    }

    /**
     * 应用测光区域
     */
    void doSetMeteringArea(Camera.Area... meteringAreas) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Replaces the metering areas; failures are logged, not thrown.
            parameters.setMeteringAreas(Arrays.asList(meteringAreas));
            mCamera.setParameters(parameters);

        } catch (Exception e) {
            Log.e(TAG, "failed to apply metering area", e);
        }
    }

    void doAutoFocus() throws Exception {
        // The result comes back through CallbackImpl.onAutoFocus.
        mCamera.autoFocus(cameraCallback);
    }

    boolean isSupportAutoFocus() {
        // Returns true only when the supported focus modes include FOCUS_MODE_AUTO; a null list or
        // an exception gives false.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to get focus mode", ex);
        }
        return false;
    }

    private void doAutoFocusResponse(boolean success)
    {
        if (this.session == null) {
            return;
        }
        // A result that arrives with no session is ignored.
        this.session.doAutoFocusResponse(success);
    }


    private void doStartSmoothZoom(int value) throws Exception
    {
        mCamera.startSmoothZoom(value);
        smoothZooming = true;
    }

    private void doStopSmoothZoom() throws Exception
    {
        mCamera.stopSmoothZoom();
        smoothZooming = false;
    }

    private void doShutter()
    {
        if (null == session) {
            return;
        }
        session.doShutter();
    }

    private void doCodedPicture(byte[] data)
    {
        if (null == session) {
            return;
        }
        // The picture bytes reach the session with null as the second argument.
        session.doCodedPicture(data, null);
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Each Camera callback posts a message, moving its work to cameraHandler's thread; the private
     * constructor keeps cameraCallback the only instance.
     */
    public class CallbackImpl implements Camera.PreviewCallback, Camera.AutoFocusCallback, Camera.PictureCallback, Camera.ShutterCallback, Camera.ErrorCallback, Handler.Callback
    {
        private CallbackImpl()
        {
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            // The byte[] travels in msg.obj and is matched in doPreviewFrame.
            cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER, data).sendToTarget();
        }

        @Override
        public void onError(int error, Camera camera)
        {
            // camera errors are ignored
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
            try {
                // Runs on the Camera callback thread and undoes doSetFocusArea: cancels the focus,
                // clears the areas and goes back to continuous video focus before reporting the
                // result.
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(null);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            // Success is packed into arg1 as 1 or 0 and read back as 0 != arg1.
            cameraHandler.obtainMessage(WHAT_AUTO_FOCUS, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onShutter()
        {
            cameraHandler.obtainMessage(WHAT_SHUTTER).sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            cameraHandler.obtainMessage(WHAT_CODED_PICTURE, data).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what) {
            case WHAT_PREVIEW_BUFFER:
                doPreviewFrame((byte[]) msg.obj);
                break;
            case WHAT_PREVIEW_BUFFER_RECYCLED:
                doPreviewBufferRecycled();
                break;
            case WHAT_AUTO_FOCUS:
                doAutoFocusResponse(0 != msg.arg1);
                break;
            case WHAT_SHUTTER:
                doShutter();
                break;
            case WHAT_CODED_PICTURE:
                doCodedPicture((byte[]) msg.obj);
                break;
            case WHAT_CLOSE:
                doClose();
                break;
            case WHAT_CLOSE_SESSION:
                doCloseSession((CameraCaptureSession1) msg.obj);
                break;
            default:
                break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    }

    public void close() {
        // Closing is queued, so messages sent before it are handled first.
        cameraHandler.sendEmptyMessage(WHAT_CLOSE);
    }

    private void doClose()
    {
        // The session is stopped before the Camera it uses is released.
        doSetSession(null);

        try {
            mCamera.release();
        } catch (Exception e) {
            Log.e(TAG, "error releasing Camera", e);
        }

        // quitSafely still runs messages already due; onClosed is posted to callbackHandler rather
        // than cameraHandler.
        thread.quitSafely();
        sendClosed();
    }

    private void sendClosed()
    {
        callbackHandler.post(new Runnable()
        {
            public void run()
            {
                stateCallback.onClosed(CameraDevice1.this);
            }
        });
    }

    /**
     * Of these methods, this class calls only onClosed.
     */
    public static interface StateCallback
    {
        public void onOpened(@NonNull CameraDevice1 device);
        public void onClosed(@NonNull CameraDevice1 device);
        public void onError(@NonNull CameraDevice1 device, int error, @NonNull Exception e);
    }

    }
