/*
 * Copies each frame from an upstream texture-producing port onto a window surface, scaling a
 * source rectangle into a destination rectangle through a Draw2DContext. Setup runs in order: link
 * both ports, call configure with the output Surface, and set the rectangles, format and rotation.
 * doRealize then builds the draw context, and doStart writes the layout and rectangles once. Each
 * doProgress acquires an image, draws it with its timestamp and commits it, then requests progress
 * again, so frames keep flowing until no image is available.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class VideoScaler
    extends AbstractGraphicsNode
    implements SimplePullPort, SimplePushPort
{
    private static final String TAG = "VideoScaler";

    // input
    private SurfaceImageConsumerPort sourcePortLink;
    private SurfaceTextureSourcePort sinkPortLink;
    /**
     * Rotation in degrees, applied to the texture matrix only on API levels below 21; see
     * rotationMatrix.
     */
    private int mRotation;

    private int srcWidth;
    private int srcHeight;
    private final Rect srcRect = new Rect();

    // output
    private int dstWidth;
    private int dstHeight;
    private final Rect dstRect = new Rect();

    /**
     * Stays -1 until setOutputPixelFormat is called; any value other than 25 gives layout 1 in
     * doStart.
     */
    private int dstPixelFormat = -1;

    /**
     * Reused parameter block: the rectangles are written once in doStart, while the image and
     * texture fields are rewritten for every frame in doDraw.
     */
    private final ByteBuffer drawParameterSet;
    private Draw2DContext draw2D;
    private final AssetManager assets;

    private final OutputSpec outputSpec = new OutputSpec();

    public VideoScaler(MediaNodeHost host, DefaultCommandQueue device, AssetManager assets) {
        super(host, device);
        this.assets = assets;
        this.drawParameterSet = Draw2DContext.createParameterSet();
    }

    @Override
    public void close() throws IOException {
        // Releases the render output created by configure after the base node closes; nulling it
        // keeps a second close from closing it again.
        super.close();

        if (this.outputSpec.output != null) {
            this.outputSpec.output.close();
            this.outputSpec.output = null;
        }
    }

    @Override
    protected int onBeforeStart() {
        // Start is refused with -1 unless both the upstream and downstream links were set, since
        // doProgress dereferences both without checks.
        if ((null == this.sourcePortLink) || (null == this.sinkPortLink)) {
            return -1;
        }
        return 0;
    }

    private void setSourcePortLink(SurfaceImageConsumerPort link) {
        this.sourcePortLink = link;
    }

    @Override
    public void setSourcePortLink(int port, ConsumerPort link) {
        // Only port 0 exists; a link of another type fails the cast with ClassCastException.
        if (0 == port) {
            this.setSourcePortLink((SurfaceImageConsumerPort)link);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void setSinkPortLink(SurfaceTextureSourcePort link) {
        this.sinkPortLink = link;
    }

    @Override
    public void setSinkPortLink(int port, ProducerPort link) {
        if (0 == port) {
            this.setSinkPortLink((SurfaceTextureSourcePort)link);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void configure(Surface output) throws Throwable {
        // Must run before the first draw, because doDraw makes this output current and commits to
        // it.
        this.outputSpec.output = this.device.createWindowSurfaceRenderOutput(output);
    }

    /**
     * w and h give the full source image size, which doDraw passes to setImage on every frame; l,
     * t, r, b select the copied region, which is read only in doStart, so a later change affects
     * the size but not the rectangle.
     */
    public void setInputRect(int w, int h, int l, int t, int r, int b) {
        this.srcWidth = w;
        this.srcHeight = h;
        this.srcRect.set(l, t, r, b);
    }

    /**
     * The rectangle is copied into the parameter set only in doStart, so call this before
     * starting; dstWidth and dstHeight size the output layout.
     */
    public void setOutputRect(int w, int h, int l, int t, int r, int b) {
        this.dstWidth = w;
        this.dstHeight = h;
        this.dstRect.set(l, t, r, b);
    }

    public void setOutputPixelFormat(int format) {
        this.dstPixelFormat = format;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    @Override
    protected void doRealize() throws Throwable
    {
        this.draw2D = new Draw2DContext(this.assets);
    }

    @Override
    protected void doStart()
    {
        // pixel format 25 selects output layout 2, anything else layout 1
        int layout = ((this.dstPixelFormat == 25)) ? 2 : 1;
        this.draw2D.doSetOutputLayout(layout, this.dstWidth, this.dstHeight);

        Draw2DContext.setSrcRect(this.drawParameterSet, this.srcRect.left, this.srcRect.top, this.srcRect.right, this.srcRect.bottom);
        Draw2DContext.setDstRect(this.drawParameterSet, this.dstRect.left, this.dstRect.top, this.dstRect.right, this.dstRect.bottom);
    }

    @Override
    protected void doStop()
    {

    }

    @Override
    protected void doUnrealize() throws Throwable
    {
        this.draw2D.close();
        this.draw2D = null;
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int id)
    {
        // Upstream end of stream is forwarded at once to this node's downstream port 0.
        this.host.notifySourcePortEndOfStream(0);
    }

    @Override
    public void onSampleAvailable(ProducerPort source) {
        Log.v(TAG, "onSampleAvailable");
        this.requestProgress();
    }

    @Override
    protected void doProgress(int arg1, int arg2, Object obj)
    {
        // we do not check endOfStream here
        if (!this.sourcePortLink.onBeforeBeginRender()) {
            return;
        }
        if (this.sinkPortLink.acquireNextImage()) {
            this.sourcePortLink.onBeginRender();
            this.doDraw();
            this.sourcePortLink.onEndRender();
            // Requesting progress after each drawn frame keeps draining images until
            // acquireNextImage reports none; the next onSampleAvailable restarts the loop.
            this.requestProgress();
        }
        else {
            Log.v(TAG, "no active image");
        }
    }

    private void doDraw()
    {
        Log.fv(TAG, "Node(%d, %s) doDraw +", this.host.getID(), this.host.getName());
        ByteBuffer parameterSet = this.drawParameterSet;

        // The timestamp is in microseconds and is converted to nanoseconds for the surface, e.g.
        // 33333 µs becomes 33333000 ns.
        final long pts = this.sinkPortLink.getTimestamp();
        float[] matrix = this.sinkPortLink.getTransformMatrix();
        if(Build.VERSION.SDK_INT < 21){
            matrix = rotationMatrix(mRotation, matrix);
        }
        final int texture = this.sinkPortLink.getTexture();

        Draw2DContext.setImage(parameterSet, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.srcWidth, this.srcHeight);

        Draw2DContext.setImageTexture(parameterSet, 0, texture, matrix);

        // The output must be current before drawing, and commit then presents the drawn frame with
        // the timestamp set above.
        this.commandQueue.setCurrentSurface(this.outputSpec.output);
        this.outputSpec.output.setTimestamp(TimeUnit.MICROSECONDS.toNanos(pts));
        this.draw2D.doDrawImage(parameterSet);
        this.commandQueue.commit(this.outputSpec.output);
        Log.fv(TAG, "Node(%d, %s) doDraw -: pts=%d", this.host.getID(), this.host.getName(), pts);
    }

    @Override
    public void requestSample() {
        this.requestProgress();
    }


    /**
     * 按旋转角度（90/180/270）旋转并平移纹理变换矩阵，直接修改传入的矩阵并返回它。
     */
    public static float[] rotationMatrix(int rotation, float[] matrix) {
        // Rotates about the z axis, then shifts the texture coordinates back into the unit square:
        // 90 translates by (0, -1), 180 by (-1, -1) and 270 by (-1, 0), so a point (x, y) at 90
        // ends at (1-y, x). Any other angle gets the rotation without a shift, and 0 leaves the
        // matrix unchanged.
        Matrix.rotateM(matrix, 0, rotation, 0,0,1);
        switch (rotation) {
            case 90:
                Matrix.translateM(matrix, 0, 0, -1, 0);
                break;
            case 180:
                Matrix.translateM(matrix, 0, -1, -1, 0);
                break;
            case 270:
                Matrix.translateM(matrix, 0, -1, 0, 0);
                break;
        }
        return matrix;
    }

    @Override
    public SimplePullPort getSinkPort(int port)
    {
        // The node itself serves as its only sink and source port, index 0; other indices return
        // null.
        if (port == 0)
            return this;
        return null;
    }

    @Override
    public SimplePushPort getSourcePort(int port)
    {
        if (port == 0)
            return this;
        return null;
    }

}
