/*
 * Runs face detection on frames through a FaceDetectionNet, doing the work on the looper of a
 * HandlerThread the caller supplies. The constructor queues an initialize message that starts net
 * preparation through the inner NetLoader. A successful load is posted back as a message, so net,
 * nativeFaceInfo, defaultCallback, deviceOrientation and hasError are changed only on the worker
 * thread. Public methods just queue messages or runnables, so they take effect in the order they
 * are called. Each frame becomes a buffer, format, stride, height and orientation for
 * FaceDetectionSupport.forward, and the result goes to a per-call or default callback.
 */
package com.taobao.tixel.vision.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.android.graphics.PixelFormatSupport;
import com.taobao.tixel.function.ObjectLongConsumer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.nio.ByteBuffer;

public class DefaultFaceDetectionWorker extends AbstractVisionWorker implements Handler.Callback {

    private static final String TAG = "FaceWorker";

    /**
     * Message codes handled by handleMessage. Each code selects one branch of its switch.
     */
    private static final int WHAT_INITIALIZE = 0;
    private static final int MSG_UPDATE_DATA = 1;
    private static final int WHAT_SET_NET = 2;
    private static final int WHAT_SET_DEFAULT_CALLBACK = 3;
    private static final int WHAT_ORIENTATION = 4;
    private static final int WHAT_CLOSE = 5;

    /**
     * Starts net preparation and passes a prepared net to the worker thread through the handler.
     */
    public class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        private final Context context;
        private final FaceDetectionNet.FaceCreateConfig createConfig;
        private final String authCode;
        /**
         * Set by doClose on the worker thread and read in onSucceeded. Both methods synchronize on
         * the loader, so a net delivered after cancel is released here instead of being forwarded.
         */
        @GuardedBy("{this}")
        private boolean cancelled;

        public NetLoader(Context context, CreateInfo param) {
            this.context = context;
            this.authCode = param.secret;

            this.createConfig = new FaceDetectionNet.FaceCreateConfig();
            // Any mode other than MODE_VIDEO, including 0 or an unknown value, selects the image
            // detection mode.
            createConfig.mode = param.mode != MODE_VIDEO ? FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE : FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        }

        public void start() {
            FaceDetectionNet.prepareFaceNet(context, createConfig, authCode, this);
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet net) {
            if (cancelled) {
                net.release();
                return;
            }
            // The net is posted instead of stored here, so the field is assigned only on the
            // worker thread. If close arrives first, doReceiveFaceDetectionNet releases the net.
            handler.obtainMessage(WHAT_SET_NET, net).sendToTarget();
        }

        @Override
        public void onProgressUpdate(final int progress) {

        }

        @Override
        public void onFailed(final Throwable e) {
            // A failed load is only reported. No retry is made, and net stays null.
            tracker.sendError(e);
        }
    }


    private final Handler handler;

    /**
     * Not null from construction until doClose. Together with net, it decides isClosed.
     */
    private NetLoader loader;

    private FaceDetectionNet net;

    /**
     * Created only when CreateInfo.needNativeInfo is set, once the net arrives. It is passed to
     * every forward call and is null otherwise.
     */
    private NativeFaceInfo nativeFaceInfo;

    private boolean needNativeInfo;

    private ObjectLongConsumer<ResourceView> defaultCallback;

    /**
     * The last value from setDeviceOrientation, 0 until one is set. It is passed to forward along
     * with each frame's own orientation.
     */
    private int deviceOrientation;
    private final StatisticsCallback statistics;
    private final Tracker tracker;
    /**
     * Set after the first error is sent, so the tracker receives at most one detection error for
     * each worker. Later errors are only logged.
     */
    private boolean hasError;

    /**
     * @param info          The creation info.
     * @param statistics    An optional callback for statistics.
     * @param context       {@link Context} only used for creating neural network.
     * @param workerThread  A thread with {@link android.os.Looper} provided.
     * @param tracker       Receives errors.
     */
    public DefaultFaceDetectionWorker(@NonNull CreateInfo info,
        @NonNull Context context,
        @NonNull HandlerThread workerThread,
        @NonNull Tracker tracker,
        @Nullable StatisticsCallback statistics)
    {
        super(info);
        this.statistics = statistics;
        this.tracker = tracker;
        this.needNativeInfo = info.needNativeInfo;
        this.handler = new Handler(workerThread.getLooper(), this);
        this.loader = new NetLoader(context,info);
        // Queued last, so net preparation begins on the worker thread only after every field is
        // set.
        handler.obtainMessage(WHAT_INITIALIZE).sendToTarget();
    }

    /**
     * Anything posted to this handler runs in queue order with this worker's own messages.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setDefaultCallback(ObjectLongConsumer<ResourceView> callback) {
        handler.obtainMessage(WHAT_SET_DEFAULT_CALLBACK, callback).sendToTarget();
    }

    @Override
    public void setDeviceOrientation(int deviceOrientation) {
        handler.obtainMessage(WHAT_ORIENTATION,deviceOrientation,0).sendToTarget();
    }

    @Override
    public void release() {
        // Close is queued behind any messages already sent, so frames enqueued earlier are still
        // handled first.
        handler.sendEmptyMessage(WHAT_CLOSE);
    }

    private void doInitialize() {
        loader.start();
    }

    private void doReceiveFaceDetectionNet(FaceDetectionNet inNet) {
        // A net that arrives after close would otherwise never be released.
        if (isClosed()) {
            inNet.release();
            return;
        }
        this.net = inNet;
        if (needNativeInfo) {
            this.nativeFaceInfo = new NativeFaceInfo();
        }
        try {
            inNet.setSmoothThreshold(0.2f);
        } catch (Throwable e) {
            // a failure here is logged and the net is still used
            Log.e(TAG, "unable to set smooth threshold", e);
        }
    }

    @Override
    public long enqueueImage(@PassRef TimedImage<?> info, ObjectLongConsumer<ResourceView> callback) {
        long pts = info.getTimestamp();
        if (callback == null) {
            // A frame without a callback uses whatever default callback is current when the
            // message is handled, not the one at enqueue time.
            handler.obtainMessage(MSG_UPDATE_DATA, info).sendToTarget();
        } else {

            // A per-call callback is captured in a posted runnable, which shares the queue order
            // of the messages.
            handler.post(() -> {
                doDetectFace(info, callback);
            });

        }

        return pts;
    }

    private void doSetOrientation(int orientation) {
        this.deviceOrientation = orientation;
    }

    private void doDetectFace(@PassRef TimedImage<?> info, ObjectLongConsumer<ResourceView> callback) {

        long pts = info.getTimestamp();

        // With no callback, for example before any default callback is set or after close, the
        // frame skips detection and is only released.
        if (callback != null) {
            emitDetectBegin(pts);

            ResourceView faceData;

            try {
                // Any failure, including an unsupported format, gives ResourceView.EMPTY, so the
                // callback still gets a result for this frame.
                faceData = doGuardedDetect(info);
            } catch (Throwable e) {
                faceData = ResourceView.EMPTY;
                emitError(e);
            }

            // The end event is emitted before the callback runs, so the statistics cover detection
            // but not the consumer.
            emitDetectEnd(pts);
            callback.accept(faceData, pts);
        }

        info.release();
    }

    private ResourceView doGuardedDetect(TimedImage<?> info) throws Exception {
        Bitmap bitmap = null;
        int rowStride;
        int imageHeight;
        int format;
        int orientation;
        ByteBuffer buffer;
        // There are three input kinds: a YUV_420_888 media Image, an ARGB_8888 Bitmap, or anything
        // else cast to ByteBuffer. A wrong type throws ClassCastException, and doDetectFace turns
        // that into an empty result.
        Object image = info.get();
        if (image instanceof android.media.Image) {
            android.media.Image nativeImage = (android.media.Image) image;
            format = nativeImage.getFormat();
            if (ImageFormat.YUV_420_888 != format) {
                throw new IllegalArgumentException("unsupported image format: " + format);
            }
            // Only the first plane of the image is passed, together with its row stride and the
            // image height.
            android.media.Image.Plane firstPlane = nativeImage.getPlanes()[0];
            buffer = firstPlane.getBuffer();
            rowStride = firstPlane.getRowStride();
            imageHeight = nativeImage.getHeight();
            orientation = info.getOrientation();
        } else if (image instanceof Bitmap) {
            bitmap = (Bitmap) image;
            Bitmap.Config config = bitmap.getConfig();
            if (Bitmap.Config.ARGB_8888 != config) {
                throw new IllegalArgumentException("unsupported bitmap format: " + config);
            }
            // lockPixels fills metadata with the bitmap's layout, and the BitmapNative getters
            // read it back.
            int[] metadata = new int[5];
            buffer = BitmapNative.lockPixels(bitmap, metadata);
            format = BitmapNative.getFormat(metadata);
            // The stride is turned from bytes into pixels. For example, a format with 4 bytes per
            // pixel and a 2880-byte stride gives 720.
            rowStride = BitmapNative.getStride(metadata) / PixelFormatSupport.getBytesPerPixel(format);
            imageHeight = BitmapNative.getHeight(metadata);
            orientation = info.getOrientation();
        } else {
            /* image data */
            buffer = (ByteBuffer) image;
            // A raw buffer is treated as NV21, with a row stride equal to the frame width.
            format = ImageFormat.NV21;
            rowStride = info.getWidth();
            imageHeight = info.getHeight();
            orientation = info.getOrientation();
        }

        try {
            return FaceDetectionSupport.forward(this.net, buffer, format, rowStride, imageHeight, orientation, deviceOrientation, nativeFaceInfo);
        } finally {
            // Pixels locked above are unlocked even when forward throws.
            if(null != bitmap) {
                BitmapNative.unlockPixels(bitmap);
            }
        }
    }

    private void doClose() {
        if (net != null) {
            net.release();
            net = null;
        }

        if (nativeFaceInfo != null) {
            nativeFaceInfo.release();
            nativeFaceInfo = null;
        }

        if (loader != null) {
            // Cancelling makes a net that is still loading release itself in onSucceeded. Setting
            // loader to null marks the worker closed for isClosed.
            loader.cancel();
            loader = null;
        }

        // With the default callback cleared, frames that use it, whether still queued or enqueued
        // later, skip detection and are only released.
        defaultCallback = null;
    }

    /**
     * Worker thread only.
     */
    private boolean isClosed() {
        // While the net is loading, loader is set, and after it arrives net is set as well. Both
        // are null only after doClose.
        return net == null && loader == null;
    }

    private void emitDetectBegin(long pts) {
        if (statistics != null) {
            statistics.onDetectBegin(pts);
        }
    }

    private void emitDetectEnd(long pts) {
        if (statistics != null) {
            statistics.onDetectEnd(pts);
        }
    }

    private void emitError(final Throwable e) {
        Log.e(TAG, "", e);
        if (!hasError) {
            tracker.sendError(e);
            hasError = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INITIALIZE:
                doInitialize();
                break;
            case WHAT_SET_NET:
                doReceiveFaceDetectionNet((FaceDetectionNet)msg.obj);
                break;
            case MSG_UPDATE_DATA:
                // The default callback is read when the message is handled, so a callback change
                // queued earlier applies to this frame.
                doDetectFace((TimedImage) msg.obj, defaultCallback);
                break;
            case WHAT_SET_DEFAULT_CALLBACK:
                defaultCallback = (ObjectLongConsumer<ResourceView>) msg.obj;
                break;
            case WHAT_ORIENTATION:
                doSetOrientation(msg.arg1);
                break;
            case WHAT_CLOSE:
                doClose();
                break;
            default:
                break;
        }

        // Returning true keeps the Handler from also passing the message to its own handleMessage,
        // and that holds for unknown codes too.
        return true;
    }
}
