/*
 * Abstract base for workers that take timed images and hand each frame's result, as a ResourceView
 * plus a timestamp, to a consumer. The one-argument enqueueImage forwards with a null callback, so
 * how a frame without its own callback is handled, for example by the default callback, is up to
 * the subclass.
 */
package com.taobao.tixel.vision;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.function.ObjectLongConsumer;

public abstract class VisionWorker {

    /**
     * Values for CreateInfo.mode, telling whether frames are still images or video.
     */
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 2;

    public static class CreateInfo {
        public String secret;
        public int mode;
        public boolean needNativeInfo;
    }

    /**
     * Enqueues an image for the default callback.
     *
     * @return the actual PTS.
     */
    public final long enqueueImage(@PassRef TimedImage<?> info) {
        return enqueueImage(info, null);
    }

    /**
     * @return the actual PTS.
     */
    public abstract long enqueueImage(@PassRef TimedImage<?> info, @Nullable ObjectLongConsumer<ResourceView> callback);

    public abstract void setDefaultCallback(@Nullable ObjectLongConsumer<ResourceView> callback);

    public abstract void setDeviceOrientation(int deviceDegree);

    public abstract void release();
}
