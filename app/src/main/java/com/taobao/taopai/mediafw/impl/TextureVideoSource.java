/*
 * A media-graph node that takes GPU textures from an upstream producer and draws each one onto an
 * Android window Surface with a single textured-quad pass. Callers set the output size, the input
 * size and transform, the Surface and the video source before start; onBeforeStart refuses to
 * start without the source, Surface and sink link. doStart builds the transform matrix, opens a
 * window render output and registers this node as the source's image consumer. After that, write
 * moves each frame onto this node's command queue and doSendFrame draws and presents it, or drops
 * it once stopped or at end of stream.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FenceSync;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class TextureVideoSource extends AbstractGraphicsNode implements ProducerPort, TextureOutputLink {
    private static final String TAG = "TextureVideoSource";

    private final ArrayBuffer unitRect;
    private final DrawPass drawPassBlit;
    private final BufferFactory bufferFactory;

    private int width;
    private int height;

    private int inWidth;
    private int inHeight;
    private float[] videoTransform;
    private Surface surface;

    private VideoOutputExtension videoSource;
    private ConsumerPort sourcePortLink;

    private OutputSpec renderSpec;
    private boolean endOfStream;

    public TextureVideoSource(
        MediaNodeHost host,
        DefaultCommandQueue commandQueue,
        Context context)
    {
        super(host, commandQueue);

        final AssetManager assetManager=context.getAssets();
        final ResourceResolver resolver=new ResourceResolver(assetManager);

        // Each vertex holds four floats in 16 bytes: position at byte 0 and texture coordinate at
        // byte 8. The two mat4 uniforms sit at byte offsets 0 and 64 of one uniform buffer.
        final Pipeline pipeline=new PipelineBuilder()
                .addVertexShader("Texture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 16, 8)
                .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
                .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
                .addUniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 16 * 4)
                .create(commandQueue, resolver);

        this.drawPassBlit = new DrawPass(commandQueue, pipeline);

        // the actual value of uMatrixImage does not matter
        drawPassBlit.setUniformBuffer(BufferUtil.toDirect(new float[] {

            // mvp
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,

            // matrix image
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
        }));

        this.bufferFactory = new BufferFactory(commandQueue, null);
        this.unitRect = bufferFactory.fromFloatArray(MediaGraphicSupport.newUnitRect());
        drawPassBlit.setArrayBuffer(unitRect);

        drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The 3x3 videoTransform is read only in doStart, so changes made after start have no effect
     * until the next start.
     */
    public void setInput(int width, int height, @NonNull float[] videoTransform) {
        this.inWidth = width;
        this.inHeight = height;
        this.videoTransform = videoTransform;
    }

    public void setSurface(@NonNull Surface surface) {
        this.surface = surface;
    }

    public void setVideoSource(VideoOutputExtension videoSource) {
        this.videoSource = videoSource;
    }

    @Override
    public void setSourcePortLink(
        int sourcePortIndex,
        ConsumerPort sinkPort)
    {
        // Only port 0 exists; any other index throws here, while getSourcePort returns null
        // instead.
        if (0 == sourcePortIndex) {
            sourcePortLink = sinkPort;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected int onBeforeStart() {
        if (null == videoSource || null == surface) {
            Log.fw(
                    TAG, "Node(%d, %s): missing video source or surface",
                    host.getID(), host.getName());
            return -1;
        }

        if (null == sourcePortLink) {
            Log.fw(
                    TAG, "Node(%d, %s): missing source port link",
                    host.getID(), host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int sinkPortIndex) {
        // Setting the flag makes doSendFrame drop any frame still arriving; the end of stream is
        // then passed on through source port 0.
        endOfStream = true;
        host.notifySourcePortEndOfStream(0);
    }

    @Override
    protected void doStart() {
        // The 48 floats hold three 4x4 matrices at offsets 0, 16 and 32, with slot 16 reused as
        // scratch. The steps give M32 = T * A, where T is the video transform and A relates the
        // clip rect (-1,1)-(1,-1) to the input pixel rect. They then give uMVP = B * M32, where B
        // relates the output pixel rect to clip space. For example, with an identity transform and
        // input size equal to output size, A and B cancel and uMVP is identity. Only the first 32
        // floats are uploaded, as uMVP and then uMatrixImage.
        float[] buffer=new float[16 * 3];

        // uMVP combines the video transform with the input and output rect mappings; uMatrixImage stays identity
        Matrix4.fromMatrix3T(buffer, 0, videoTransform, 0);
        Matrix4.setRectToRect(buffer, 16, -1f,  1f, 1f, -1f, 0f, 0f, inWidth, inHeight);
        Matrix.multiplyMM(buffer, 32, buffer, 0, buffer, 16);

        Matrix4.setRectToRect(buffer, 16, 0f, 0f, width, height, -1f, 1f, 1f, -1f);
        Matrix.multiplyMM(buffer, 0, buffer, 16, buffer, 32);
        Matrix.setIdentityM(buffer, 16);
        ByteBuffer bytes = BufferUtil.toDirect(buffer, 32);

        drawPassBlit.setUniformBuffer(bytes);

        final OutputSpec spec = new OutputSpec();
        spec.output = commandQueue.getDevice().createWindowSurfaceRenderOutput(surface);
        spec.setViewport(0, 0, width, height);
        spec.framebuffer = 0;
        renderSpec = spec;

        videoSource.setImageConsumer(this);
    }

    @Override
    protected void doStop() {
        if (null != renderSpec) {
            // Clearing renderSpec also makes frames already queued for this node be released
            // rather than drawn.
            renderSpec.output.close();
        }
        renderSpec = null;

        videoSource.setImageConsumer(null);
    }

    @Override
    public void write(DefaultCommandQueue sourceQueue, @PassRef AtomicRefCounted<Texture> textureRef, long timestamp) {
        if (sourceQueue == commandQueue) {
            doSendFrame(textureRef, null, timestamp);
        } else {
            // The fence is made on the producer's queue, and glFlush submits it with the preceding
            // work so this queue can wait on it later.
            final FenceSync fenceSync=sourceQueue.createFenceSync();
            GLES20.glFlush();

            commandQueue.enqueue(() -> {
                doSendFrame(textureRef, fenceSync, timestamp);
            });
        }
    }

    /**
     * 接受上游GPU数据
     */
    private void doSendFrame(@PassRef AtomicRefCounted<Texture> textureRef, FenceSync fenceSync, long timestamp) {
        // Frames that are dropped still release the texture and close the fence, so neither leaks.
        if (renderSpec == null || endOfStream) {
            textureRef.release();
            if (null != fenceSync) {
                fenceSync.close();
            }
            return;
        }

        if (null != fenceSync) {
            // This queue waits on the producer's fence before sampling the texture and takes over
            // the fence's release.
            commandQueue.enqueueAndReleaseFenceSync(fenceSync);
        }

        final RenderOutput output = renderSpec.output;
        // The timestamp is set on the output before the commit that presents the frame.
        output.setTimestamp(timestamp);

        // This check only logs; the draw still goes ahead.
        if (!GLES20.glIsTexture(textureRef.get().id)) {
            Log.fe(TAG, "invalid texture: %d", textureRef.get().id);
        }

        drawPassBlit.doSetTexture(0, textureRef.get());
        commandQueue.setCurrentSurface(output);
        drawPassBlit.doDraw(renderSpec);

        // The reference is released only after the draw has been recorded. The commit then
        // presents the frame, and the texture binding is cleared afterwards.
        textureRef.release();

        commandQueue.commit(output);
        DrawPass.doClear();
    }

    @Override
    public ProducerPort getSourcePort(int sourcePortIndex) {
        if (0 == sourcePortIndex) {
            return this;
        } else {
            return null;
        }
    }
}
