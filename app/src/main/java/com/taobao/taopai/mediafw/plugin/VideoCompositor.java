/*
 * Feeds each upstream texture into an AbstractCompositor through its ExporterExtension, which
 * renders frames to an output surface and reports each finished frame through doFrameComplete.
 * frameActive keeps one frame in flight: doProgress starts a frame only when none is active, and
 * the completion callback clears the flag and requests progress for the next one. Output size,
 * surface and pixel format must be set before start, since doStart passes them to the compositor
 * before realizing it; doStop unrealizes it. End of stream is forwarded only once no further image
 * can be acquired.
 */
package com.taobao.taopai.mediafw.plugin;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.impl.AbstractGraphicsNode;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.ExporterExtension;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;

public class VideoCompositor
    extends AbstractGraphicsNode
    implements SimplePullPort, SimplePushPort
{
    private static final String TAG = "VideoCompositor";

    private final AbstractCompositor compositor;
    private final ExporterExtension exporter;
    private final DefaultProject project;
    private final VideoExportStatisticsCollector stats;
    /**
     * When true, the content change notification waits until doStart, after the compositor is
     * realized; otherwise it happens in the constructor.
     */
    private final boolean delayContentNotify;

    private SurfaceImageConsumerPort sourcePortLink;
    private SurfaceTextureSourcePort sinkPortLink;
    private Surface outputSurface;
    private int outputPixelFormat = -1;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * True from scheduleFrame until doFrameComplete; it blocks doProgress from starting a second
     * frame.
     */
    private boolean frameActive;
    /**
     * Set by upstream end of stream and checked only when a frame cannot be started.
     */
    private boolean endOfStream;

    public VideoCompositor(MediaNodeHost host, DefaultCommandQueue device, Function<DefaultCommandQueue, AbstractCompositor> factory, DefaultProject project, VideoExportStatisticsCollector stats, int shardMask, boolean delayContentNotify) {
        super(host, device);

        this.stats = stats;
        this.delayContentNotify = delayContentNotify;
        this.project = project;

        // The compositor is built on the same command queue as this node, and the exporter
        // extension is attached before any content notification.
        this.compositor = factory.apply(device);

        this.exporter = this.compositor.addExtension(ExporterExtension::new);
        this.exporter.setOnFrameCompleteCallback(VideoCompositor.this::doFrameComplete);

        this.compositor.setShardMask(shardMask);

        if (!delayContentNotify) {
            this.compositor.notifyContentChanged(this.project, -1);
        }
    }

    public VideoCompositor setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        return this;
    }

    public VideoCompositor setOutputSurface(Surface surface)
    {
        this.outputSurface = surface;
        return this;
    }

    public VideoCompositor setOutputPixelFormat(int format) {
        this.outputPixelFormat = format;
        return this;
    }

    public void setSinkPortLink(SurfaceTextureSourcePort link) {
        this.sinkPortLink = link;
    }

    @Override
    public void setSinkPortLink(int port, ProducerPort link) {
        if (port == 0) {
            this.setSinkPortLink((SurfaceTextureSourcePort)link);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setSourcePortLink(int port, ConsumerPort link) {
        if (0 == port) {
            this.sourcePortLink = (SurfaceImageConsumerPort)link;
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected int onBeforeStart() {
        if ((null == this.sourcePortLink) || (null == this.sinkPortLink)) {
            Log.fd(TAG, "Node(%d, %s): not connected", this.host.getID(), this.host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    protected void doStart()
    {
        // Surface, canvas format and size are handed over before realize; the video frame size is
        // set after it.
        this.exporter.setOutputSurface(this.outputSurface, this.mVideoWidth, this.mVideoHeight);
        this.compositor.setCanvasPixelFormat(this.outputPixelFormat);
        this.compositor.realize();
        this.compositor.setVideoFrame(this.mVideoWidth, this.mVideoHeight);

        if (this.delayContentNotify) {
            this.compositor.notifyContentChanged(this.project, -1);
        }
        // Starts the first frame without waiting for a sample notification.
        this.requestProgress();
    }

    @Override
    protected void doStop()
    {
        this.compositor.unrealize();
    }

    @Override
    protected void doProgress(int arg1, int arg2, Object obj)
    {
        // A frame is still rendering, and its completion callback will request progress again.
        if (this.frameActive) {
            return;
        }
        this.doStartFrame();
    }

    private void doStartFrame()
    {
        // Because of short-circuiting, no image is acquired when onBeforeBeginRender refuses.
        // Either failure ends this attempt, and end of stream is reported downstream only if
        // upstream already signalled it; otherwise the next sample notification retries.
        if (!this.sourcePortLink.onBeforeBeginRender() || !this.sinkPortLink.acquireNextImage()) {
            if (this.endOfStream) {
                this.host.notifySourcePortEndOfStream(0);
            }
            return;
        }
        this.sourcePortLink.onBeginRender();
        this.stats.onVideoRenderFrameBegin();
        final int texid = this.sinkPortLink.getTexture();
        final float[] matrix = this.sinkPortLink.getTransformMatrix();
        final float presentationTimeUs = this.sinkPortLink.getTimestamp();
        // Float division gives seconds, e.g. 1500000 µs becomes 1.5; the same value goes to
        // progress reporting and to frame scheduling.
        final float position = presentationTimeUs / 1000000;

        this.host.sendProgress(position);

        this.exporter.setImage(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texid, matrix);
        this.exporter.scheduleFrame(position);
        this.frameActive = true;
    }

    private void doFrameComplete(ExporterExtension stage)
    {
        this.stats.onVideoRenderFrameEnd();
        // Closes the render begun in doStartFrame before the flag is cleared and the next frame is
        // requested.
        this.sourcePortLink.onEndRender();

        this.frameActive = false;

        this.requestProgress();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int id)
    {
        // Progress is requested so that doStartFrame can see the flag; the downstream notification
        // happens there once no image remains.
        this.endOfStream = true;
        this.requestProgress();
    }

    @Override
    public void onSampleAvailable(ProducerPort source) {
        this.requestProgress();
    }

    @Override
    public void requestSample() {
        this.requestProgress();
    }

    /**
     * Nothing is released here; the compositor is unrealized in doStop.
     */
    @Override
    public void close() {
    }

    @Override
    public SimplePullPort getSinkPort(int port) {
        // The node serves as its own port 0 in both directions; other indices yield null.
        if (port == 0)
            return this;
        return null;
    }

    @Override
    public SimplePushPort getSourcePort(int port) {
        if (port == 0)
            return this;
        return null;
    }
}
