/*
 * Runs one preview and capture session on a legacy android.hardware.Camera through a
 * CameraDevice1. Public entry points (autoFocus, setRepeatingRequest, capture, close) hand work to
 * the device's on* methods, while the package-private do* methods do the camera work on the
 * device. The session owns a small pool of padded YUV preview buffers that it keeps queued on the
 * device, stamps and hands to PreviewReceivers, and then queues again. It also describes captured
 * pictures to an ImageCaptureObserver. Every outcome is posted to the StateCallback through
 * callbackHandler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.ObjectRecycler;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraCaptureSession1 {
    private static final String TAG = "CameraCaptureSession1";

    /**
     * Upper bound on preview buffers queued on the device at once; it is also the first argument
     * when the buffer recycler is built.
     */
    private static final int BUFFER_QUEUE_SIZE = 3;

    public interface StateCallback {

        /**
         * This method is called when the preview display has been set and the session can
         * start processing capture requests.
         *
         * @param session the configured {@link CameraCaptureSession1}.
         */
        void onConfigured(CameraCaptureSession1 session);

        /**
         * This method is called if an operation of the session fails.
         *
         * @param session the session the operation of which failed.
         */
        void onConfigureFailed(CameraCaptureSession1 session, Exception error);

        /**
         * This method is called when a repeating request has been applied and the preview started.
         *
         * @param session the session that is currently active.
         */
        void onActive(CameraCaptureSession1 session);

        /**
         * This method is called when the session is closed.
         *
         * @param session the session which has been closed.
         */
        void onClosed(CameraCaptureSession1 session);
    }


    private final CameraDevice1 device;

    private final SurfaceHolder holder;

    /**
     * Null or empty means no preview buffer pool is created and no frames are delivered.
     */
    private List<PreviewReceiver> previewReceivers;
    private ImageCaptureObserver pictureCaptureObserver;

    private final Handler callbackHandler;

    private final StateCallback stateCallback;

    /**
     * Non-null only from doSetRepeatingRequest until doReleasePreviewBuffers; null tells the next
     * repeating request to rebuild the pool.
     */
    private ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>> previewBufferRecycler;
    /**
     * Buffers handed to the device that have not yet come back as frames; doPreviewFrame
     * decrements it and doAddPreviewBuffers raises it.
     */
    private int queuedBufferCount = 0;

    /**
     * Set by doStop so that a picture arriving late does not restart the preview.
     */
    private boolean closed;

    /**
     * Non-null while an autofocus is pending; it blocks overlapping requests.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    private ImageDescription previewImageDescription;
    private ImageDescription pictureImageDescription;
    /**
     * Taken from the last capture request and applied to the coded picture when it arrives.
     */
    private int mDeviceOrientation;

    public CameraCaptureSession1(
            @NonNull final CameraDevice1 device,
            @NonNull final SurfaceHolder holder,
            @Nullable final List<PreviewReceiver> previewReceivers,
            @Nullable final ImageCaptureObserver pictureCaptureObserver,
            @NonNull final StateCallback stateCallback,
            @NonNull final Handler callbackHandler) {
        this.device = device;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.holder = holder;
        this.previewReceivers = previewReceivers;
        this.pictureCaptureObserver = pictureCaptureObserver;
    }

    /**
     * Frames go to the new list at once, but buffers and onPreviewConfigure only follow at a
     * repeating request that finds no pool.
     */
    void setPreviewReceivers(@Nullable final List<PreviewReceiver> previewReceivers) {
        this.previewReceivers = previewReceivers;
    }

    /**
     * If the preview display cannot be set, only onConfigureFailed is posted and onConfigured is
     * skipped.
     */
    void doStart() {
        try {
            this.device.doSetPreviewDisplay(this.holder);
        } catch (final Exception error) {
            this.sendError(error);
            return;
        }

        this.sendConfigured();
    }

    /**
     * A failed stop is reported but teardown goes on. A pending autofocus is completed with false
     * so its caller is not left waiting, and onClosed is always posted.
     */
    void doStop() {
        try {
            this.device.doStopPreview();
        } catch (final Exception error) {
            this.sendError(error);
        }

        this.doReleasePreviewBuffers();
        this.doAutoFocusResponse(false);

        this.closed = true;
        this.sendClosed();
    }

    /**
     * Only one autofocus may run at a time. A second call is logged and dropped, and its callback
     * is never invoked.
     */
    public void autoFocus(final Camera.Area area, final Camera.AutoFocusCallback callback) {
        if (null != this.autoFocusCallback) {

            Log.e(TAG, "auto focus already started");

            return;
        }

        this.autoFocusCallback = callback;
        device.onAutoFocus(this, area);
    }

    /**
     * Focus and metering areas are set only when the characteristics report at least one such
     * area. Without autofocus support, the pending callback completes at once with false.
     */
    void doAutoFocus(final Camera.Area area) {
        try {

            final CameraCharacteristics1 characteristics = device.getCameraInfo();

            if (characteristics.maxNumFoucsAreas > 0) {
                device.doSetFocusArea(area);
            }

            if (characteristics.maxNumMeteringAreas > 0) {
                device.doSetMeteringArea(area);
            }

            if (device.isSupportAutoFocus()) {
                device.doAutoFocus();
            } else {
                doAutoFocusResponse(false);
            }

        } catch (final Exception error) {
            this.sendError(error);
        }
    }

    /**
     * The field is cleared before the callback runs, so the callback may start another autofocus.
     * The camera argument passed is null.
     */
    void doAutoFocusResponse(final boolean success) {

        if (null == autoFocusCallback) {
            return;
        }

        final Camera.AutoFocusCallback callback = this.autoFocusCallback;
        this.autoFocusCallback = null;
        callback.onAutoFocus(success, null);
    }


    public void setRepeatingRequest(final CaptureRequest1 request) {
        this.device.onSetRepeatingRequest(this, request);
    }

    /**
     * When the preview size changes, the preview is stopped and the buffers are freed first,
     * because the buffer size comes from the preview size. Errors from that stop are ignored. The
     * token from doConfigureSession is passed to doPostConfigureSession after the preview starts.
     */
    void doSetRepeatingRequest(final CaptureRequest1 request) {

        final boolean sizeChanged = device.isPreviewChanged(request);

        if (sizeChanged) {
            try {
                this.device.doStopPreview();
            } catch (Exception e) {
                // Ignore
            }
            this.doReleasePreviewBuffers();
        }

        final int token;
        try {
            token = this.device.doConfigureSession(request, sizeChanged);
        } catch (final Exception error) {
            this.sendError(error);
            return;
        }

        final CameraCharacteristics1 characteristics = device.getCameraInfo();

        final int orientation = request.displayOrientation;

        // One orientation, from lens facing and display orientation, is used for both the preview
        // and the picture descriptions.
        final int bufferOrientation = CameraUtil.getPreviewBufferOrientation(
                characteristics.lensFacing,
                orientation);

        // The pool is built on the first repeating request, or after a size change has released
        // it. Buffers are queued before receivers learn the frame format.
        if (null != this.previewReceivers
                && !this.previewReceivers.isEmpty()
                && null == this.previewBufferRecycler) {
            this.doCreatePreviewBufferRecycler(request);
            this.doAddPreviewBuffers();

            final ImageDescription description = new ImageDescription();
            description.width = request.previewSize[0];
            description.height = request.previewSize[1];
            description.orientation = bufferOrientation;
            this.previewImageDescription = description;
            for (final PreviewReceiver receiver : this.previewReceivers) {
                receiver.onPreviewConfigure(description);
            }
        }

        if (null != this.pictureCaptureObserver) {
            final ImageDescription description = new ImageDescription();
            description.width = request.pictureSize[0];
            description.height = request.pictureSize[1];
            description.orientation = bufferOrientation;
            this.pictureImageDescription = description;
            this.pictureCaptureObserver.onImageConfigured(description, null);
        }

        // Any failure here or in the post-configure step posts onConfigureFailed and skips
        // onActive.
        try {
            this.device.doStartPreview();
        } catch (Exception e) {
            this.sendError(e);
            return;
        }

        try {
            device.doPostConfigureSession(token);
        } catch (final Exception error) {
            this.sendError(error);
            return;
        }

        this.sendActive();
    }

    /**
     * The device orientation is stored before the request is forwarded, so doCodedPicture can use
     * it.
     */
    public void capture(final CaptureRequest1 request) {

        this.mDeviceOrientation = request.deviceOrientation;
        this.device.onCapture(this, request);
    }

    void doCapture(final CaptureRequest1 request) {

        try {
            device.doTakePicture();
        } catch (final Exception error) {
            this.sendError(error);
        }
    }

    public void close() {
        this.device.onCloseSession(this);
    }

    private void doCreatePreviewBufferRecycler(final CaptureRequest1 request) {
        // 16 pixels of padding in each dimension, 12 bits per pixel (YUV 4:2:0)
        final int width = request.previewSize[0] + 2 * 8;
        // Example: a 1280x720 preview gives 1296x736, so 1296*736*3/2 = 1430784 bytes per buffer.
        final int height = request.previewSize[1] + 2 * 8;

        final int bufferSize = width * height * 3 / 2;
        this.previewBufferRecycler = new ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>>(
                BUFFER_QUEUE_SIZE,
                (recycler) -> new TimedImage<>(ByteBuffer.allocate(bufferSize), recycler),
                this::onObjectRecycled);
        // The new pool starts with nothing queued on the device.
        this.queuedBufferCount = 0;
    }

    /**
     * Tops up the device queue until one of three things happens: the count reaches
     * BUFFER_QUEUE_SIZE, the recycler returns null, or the device refuses a buffer.
     */
    private void doAddPreviewBuffers() {
        while (true) {
            if (BUFFER_QUEUE_SIZE <= this.queuedBufferCount) {
                return;
            }

            final TimedImage<ByteBuffer> image = this.previewBufferRecycler.acquire();
            if (null == image) {
                return;
            }

            if (this.device.doAddPreviewBuffer(image)) {
                this.queuedBufferCount++;
            } else {
                return;
            }
        }
    }

    /**
     * Runs after a buffer goes back to the pool. A null recycler means the buffers were released,
     * so nothing is queued again.
     */
    void doPreviewBufferRecycled() {
        if (null == this.previewBufferRecycler) {
            return;
        }

        this.doAddPreviewBuffers();
    }

    /**
     * The count is reset and the device queue cleared before the recycler is dropped, so the next
     * repeating request builds a new pool.
     */
    private void doReleasePreviewBuffers() {
        this.queuedBufferCount = 0;
        this.device.doClearPreviewBufferQueue();
        this.previewBufferRecycler = null;
    }

    /**
     * One queued buffer has come back, so the count drops by one. The timestamp is the
     * elapsed-realtime nanoseconds at delivery. After the receivers get the frame, the queue is
     * topped up again.
     */
    void doPreviewFrame(@PassRef final TimedImage<ByteBuffer> previewFrame) {
        this.queuedBufferCount--;

        final long timestamp = SystemClock.elapsedRealtimeNanos();
        previewFrame.setTimestamp(timestamp);

        Log.fv(TAG, "preview frame %d", timestamp);

        if (null != this.previewReceivers) {
            if (null != this.previewImageDescription) {
                previewFrame.configure(this.previewImageDescription);
            }
            for (final PreviewReceiver receiver : this.previewReceivers) {
                receiver.onPreviewFrame(previewFrame);
            }
        }

        this.doAddPreviewBuffers();
    }

    void doShutter() {
    }

    /**
     * The coded bytes are wrapped without copying, and the wrapper's no-op release never returns
     * them to any pool. android.hardware.Camera stops the preview after a picture, so it is
     * restarted here unless the session has closed.
     */
    void doCodedPicture(final byte[] data, final Object location) {
        if (null != this.pictureCaptureObserver) {
            // the wrapped picture data needs no recycling
            final TimedImage<ByteBuffer> image = new TimedImage<>(ByteBuffer.wrap(data), (counted, owner) -> {
            });

            if (null != this.pictureImageDescription) {
                image.configure(this.pictureImageDescription, mDeviceOrientation);
            }
            this.pictureCaptureObserver.onImageCaptured(image, location);
        }

        if (!this.closed) {
            try {
                this.device.doStartPreview();
            } catch (final Exception error) {
                this.sendError(error);
            }
        }
    }

    /**
     * Each send* method posts to callbackHandler, so StateCallback runs on that handler's thread
     * and not inside camera calls.
     */
    private void sendConfigured() {
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigured(CameraCaptureSession1.this);
            }
        });
    }

    private void sendError(final Exception e) {
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigureFailed(CameraCaptureSession1.this, e);
            }
        });
    }

    private void sendActive() {
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onActive(CameraCaptureSession1.this);
            }
        });
    }

    private void sendClosed() {
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onClosed(CameraCaptureSession1.this);
            }
        });
    }

    /**
     * Called by the recycler when a buffer is returned; the device is told so that queueing can
     * resume.
     */
    private void onObjectRecycled(final ObjectRecycler<?, ?> recycler) {
        this.device.onPreviewBufferRecycled();
    }
}
