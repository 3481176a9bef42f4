/*
 * Bridges frames rendered into a Surface to Image samples. Upstream renders into the Surface of an
 * ImageReader, and downstream pulls the resulting Images through readSample. The same object
 * serves as both sink port 0 and source port 0. A counter of rendered but unread frames, capped at
 * depth, gates rendering and triggers requests for more input. End of stream is passed downstream
 * only once that counter has dropped to zero.
 */
package com.taobao.taopai.mediafw.impl;

import android.annotation.SuppressLint;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

/**
 * a bridge that convert surface based samples into Image based samples
 */
public class SurfaceToImage
    extends AbstractMediaNode
    implements SurfaceImageConsumerPort, TypedReaderPort<Image>
{
    private static final String TAG = "SurfaceToImage";

    /**
     * Maximum number of frames that can be rendered but not yet read; the single-argument
     * constructor uses 1.
     */
    private final int depth;

    /**
     * Frames rendered but not yet taken by readSample; guarded by this object's lock.
     */
    private int counter = 0;

    private int imageFormat;
    private int width;
    private int height;
    private int imageCount;

    private ImageReader imageReader;
    private Surface inputSurface;

    private boolean endOfStream;

    private SimplePushPort sinkPortLink;
    private SimplePullPort sourcePortLink;

    public SurfaceToImage(MediaNodeHost host, int depth) {
        super(host);
        this.depth = depth;
    }

    public SurfaceToImage(MediaNodeHost host) {
        this(host, 1);
    }

    public void configure(int pixelFormat, int width, int height, int imageCount) throws IllegalArgumentException {
        // Rejects a zero width or height and any pixel format other than 25; nothing is stored
        // when the check fails.
        if (0 == width || 0 == height || 25 != pixelFormat) {
            throw new IllegalArgumentException();
        }

        this.imageFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.imageCount = imageCount;

        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21, the requested image count is replaced with 500.
            this.imageCount = 500;
        }
    }

    public void configure(MediaFormat format, int imageCount) {
        // A value read as 0 for any of the three keys fails the check in configure.
        configure(
            MediaFormatSupport.getInteger(format, "ff-pixel-format", 0),
            MediaFormatSupport.getInteger(format, MediaFormat.KEY_WIDTH, 0),
            MediaFormatSupport.getInteger(format, MediaFormat.KEY_HEIGHT, 0),
            imageCount);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int start() {
        // A node that was never configured fails here, before any reader is created.
        if (0 == width || 0 == height) {
            Log.fw(TAG, "Node(%d, %s): not configured", host.getID(), host.getName());
            return -1;
        }

        if (null == imageReader) {
            // Format 1 holds four bytes per pixel, so a row is the aligned width divided by 4. The
            // height is one and a half times the frame height; for example, height 720 gives 1080
            // rows.
            imageReader = ImageReader.newInstance(
                MathUtil.align2(width, 4) / 4, height * 3 / 2,
                1, // PixelFormat.RGBA_8888
                imageCount);

            // new Handler() binds to the Looper of the thread calling start, so image-available
            // callbacks arrive on that thread, which must have a Looper.
            imageReader.setOnImageAvailableListener(reader -> onImageAvailable(reader), new Handler());

            inputSurface = imageReader.getSurface();
        }

        // Checked after the reader is created, so a start that fails here keeps the reader, and a
        // later start reuses it.
        if ((null == this.sinkPortLink)
            || (null == this.sourcePortLink))
        {
            Log.fw(TAG, "Node(%d, %s): port not connected", host.getID(), host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    @Override
    public void close() throws IOException
    {
        super.close();
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort link) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        // The cast throws ClassCastException if the link is not a SimplePushPort.
        this.sinkPortLink = (SimplePushPort)link;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort link) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = (SimplePullPort)link;
    }

    @Override
    protected synchronized void onSinkPortLinkEndOfStream(int index) {
        // If frames are still unread, end of stream is deferred; readSample checks again after
        // each image it takes.
        endOfStream = true;
        checkedSignalSourcePortEndOfStream_l();
    }

    @Override
    public synchronized boolean onBeforeBeginRender() {
        // Upstream may render only while fewer than depth frames are waiting. For example, with
        // depth 1 a second frame is refused until readSample takes the first.
        return counter < depth;
    }

    @Override
    public synchronized void onEndRender() {
        ++counter;
    }

    @Override
    public Image readSample() {
        Image image;

        synchronized (this) {
            if (null == imageReader) {
                return null;
            }

            try {
                // acquireNextImage returns null when no new image is queued; a thrown failure is
                // logged and also yields null.
                image = imageReader.acquireNextImage();
            } catch (Throwable err) {
                Log.fe(TAG, err, "Node(%d, %s)", host.getID(), host.getName());
                return null;
            }
        }

        if (null != image) {
            synchronized (this) {
                // Only a returned image lowers the counter, and dropping below depth asks the
                // upstream link for another sample.
                --counter;

                if (counter < depth) {
                    sinkPortLink.requestSample();
                }

                checkedSignalSourcePortEndOfStream_l();
            }
        }

        return image;
    }

    private void checkedSignalSourcePortEndOfStream_l() {
        if (endOfStream) {
            if (0 == counter) {
                host.notifySourcePortEndOfStream(0);
            }
            else {
                Log.fi(TAG, "Node(%d, %s): outstanding image count: %d", host.getID(), host.getName(), counter);
            }
        }
    }

    private void onImageAvailable(ImageReader reader) {
        // Tells the pull link that this port has a sample to read; the Image itself is taken
        // later, in readSample.
        sourcePortLink.onSampleAvailable(this);
    }

    @Override
    public SurfaceImageConsumerPort getSinkPort(int index)
    {
        return 0 == index ? this : null;
    }

    @Override
    public TypedReaderPort getSourcePort(int index)
    {
        return 0 == index ? this : null;
    }

    @Override
    public void onBeginRender() {
        // ignored
    }
}
