/*
 * Shares one ImageReader among the images taken from it by reference counting. acquireNextImage
 * wraps each Image in a TimedImage stamped with the image's timestamp and adds one reference for
 * it. When that TimedImage is recycled, onImageRecycled closes the Image and releases the
 * reference. The static recycler given to the superclass closes the reader itself.
 */
package com.taobao.taopai.android.media;

import android.media.Image;
import android.media.ImageReader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;

/**
 * Ref-counted ImageReader: each acquired image holds a reference,
 * and the reader is closed once the last reference is released.
 */
public final class SharedImageReader extends AtomicRefCounted<ImageReader> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-379684152);
    }

    public SharedImageReader(ImageReader instance) {
        super(instance, SharedImageReader::onImageReaderRecycled);
    }

    public TimedImage<Image> acquireNextImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178306")) {
            return (TimedImage<Image>) change.ipc$dispatch("178306", new Object[]{this});
        }
        // ImageReader.acquireNextImage returns null when no new frame is queued, and then no
        // reference is taken, so the count stays balanced.
        Image i = get().acquireNextImage();
        if (i == null) {
            return null;
        }

        long timestamp = i.getTimestamp();

        TimedImage<Image> t = new TimedImage<>(i, this::onImageRecycled);
        t.setTimestamp(timestamp);

        // Taken only after the wrapper exists, and matched one-for-one by the release() in
        // onImageRecycled.
        addRef();
        return t;
    }

    private void onImageRecycled(AtomicRefCounted<Image> s, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178316")) {
            change.ipc$dispatch("178316", new Object[]{this, s, flags});
            return;
        }
        // The image is closed before release(), so it is handed back while its reader is still
        // open.
        s.get().close();
        release();
    }

    private static void onImageReaderRecycled(AtomicRefCounted<ImageReader> s, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178312")) {
            change.ipc$dispatch("178312", new Object[]{s, flags});
            return;
        }
        s.get().close();
    }
}
