/*
 * Feeds camera preview frames to a face-detection worker, matching each frame to the stage's
 * scheduled frame timestamp. Preview frames and timestamp requests are both handed to
 * visionExecutor. doReceiveFrame keeps only the newest frame, doRequestDataForTime records the
 * wanted timestamp, and doRequest sends a frame once both are present and the frame is not older
 * than the request. Worker results are moved onto the host's command queue, stored in visionData,
 * which onCreate registers with the host, and notifyProgress is called when a frame is pending.
 * onFrameEnter clears the old vision data and issues the next request.
 */
package com.taobao.taopai.stage;

import android.media.Image;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DefaultVisionExtension extends AbstractExtension implements PreviewReceiver, VisionExtension, Closeable {
    private static final String TAG = "VisionXT";

    private final Executor visionExecutor;

    private ExtensionHost host;

    private VisionWorker faceWorker;

    private final DataHost visionData = new DataHost();

    private final ArrayList<TimedImage<?>> images = new ArrayList<>();

    /**
     * Long.MAX_VALUE means no pending request; it is set by doRequestDataForTime and reset once a
     * frame is sent.
     */
    private long requestTimestamp = Long.MAX_VALUE;

    public DefaultVisionExtension(@NonNull ExtensionHost host, @NonNull VisionWorker faceWorker, @NonNull Executor visionExecutor) {
        this.host = host;
        this.faceWorker = faceWorker;

        this.visionExecutor = visionExecutor;

        if (null != faceWorker) {
            // Results are not stored here; updateFaceInfo forwards them to the host's command
            // queue.
            faceWorker.setDefaultCallback((data, sequence) -> updateFaceInfo(data, sequence));
        }
    }

    @Override
    public void setDeviceOrientation(int degree) {
        if (null != faceWorker) {
            faceWorker.setDeviceOrientation(degree);
        }
    }

    @Override
    protected void onCreate() {
        host.setVisionData(visionData);
    }

    @Override
    protected void release() {
        if (null != faceWorker) {
            faceWorker.release();
        }
    }

    private void updateFaceInfo(ResourceView data, long sequence) {
        // Hops to the command queue so that visionData is written there rather than on the thread
        // the worker calls back on.
        host.getCommandQueue().enqueue(() -> doUpdateFaceData(data, sequence));
    }

    private void doUpdateFaceData(ResourceView data, long sequence) {
        visionData.set(data, sequence);

        // Progress is signalled only while the host has a frame waiting; otherwise the stored data
        // simply waits for the next frame.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        }
    }

    @Override
    public void onPreviewConfigure(ImageDescription description) {
    }

    @Override
    public void onPreviewFrame(@PassRef TimedImage<?> image) {
        // With @PassRef the reference is owned from here on; it is later released in doClear or
        // handed to faceWorker.
        visionExecutor.execute(() -> doReceiveFrame(image));
    }


    @Override
    protected void onFrameEnter() {
        // clear the vision data for this frame.
        visionData.doClear();

        // The timestamp is read now on the calling thread and applied later on the executor.
        long requestTimestamp = host.getScheduleInTimestamp();
        visionExecutor.execute(() -> doRequestDataForTime(requestTimestamp));
    }

    @Override
    protected void onFrameExit() {
    }

    /**
     * Keeps at most one frame: if frames 10 and 20 arrive before any request, 10 is released and
     * only 20 is held.
     */
    private void doReceiveFrame(@PassRef TimedImage<?> image) {
        // drop non consumed frames.
        doClear();

        images.add(image);

        doRequest();
    }

    /**
     * Example with request 100: frame 90 is released and the request waits, frame 100 is sent, and
     * frame 110 is logged as missed but still sent. Only frames whose payload is an Image have
     * their timestamp checked; other payloads are sent unchecked.
     */
    private void doRequest() {
        if (Long.MAX_VALUE == requestTimestamp) {
            return;
        }

        if (images.isEmpty()) {
            return;
        }

        TimedImage<?> image = images.get(0);
        if (image.get() instanceof Image) {
            long timestamp = ((Image) image.get()).getTimestamp();
            if (timestamp < requestTimestamp) {
                // waiting for more frames.
                doClear();

                Log.fw(TAG, "waiting for frame %d < %d", timestamp, requestTimestamp);
                return;
            }

            if (timestamp > requestTimestamp) {
                Log.fw(TAG, "missed frame %d > %d", timestamp, requestTimestamp);
            }
        }

        // The list is emptied without releasing, because the frame's reference now passes to
        // faceWorker.
        doClearRequest();
        images.clear();

        faceWorker.enqueueImage(image);
    }

    private void doClearRequest() {
        requestTimestamp = Long.MAX_VALUE;
    }

    /**
     * Releases each held reference before emptying the list.
     */
    private void doClear() {
        for (AtomicRefCounted<?> image : images) {
            image.release();
        }
        images.clear();
    }

    private void doRequestDataForTime(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;

        doRequest();
    }

    @Override
    public void close() {
    }

    @Override
    public PreviewReceiver getBufferConsumer()  {
        return this;
    }
}
