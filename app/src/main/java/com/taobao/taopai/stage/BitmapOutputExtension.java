/*
 * Captures one rendered frame of the stage as a Bitmap. capture() records an optional tracking
 * action and posts doCapture to the command queue's handler. doCapture opens a fresh ImageReader
 * at the desired video size, wraps its Surface as a render output, builds the transform uniforms
 * and asks the host for a frame. The host hands a texture to the registered receiver, which blits
 * it once into the reader's surface and unregisters itself. The reader's listener copies the RGBA
 * image into a Bitmap and posts it, which ends the tracking action and reaches the capture
 * callback.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.android.graphics.BitmapNative;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension extends AbstractExtension {
    public interface CaptureCallback {
        @UiThread
        void captured(Bitmap bitmap);
    }

    private static final String TAG = "BitmapOutputExtension";

    private static final int WHAT_CAPTURE = 1;

    private final ExtensionHost host;
    /**
     * When true, setting the desired video size also resizes the host canvas; otherwise only the
     * capture size changes.
     */
    private final boolean primary;
    private final ArrayBuffer unitRect;
    private final DrawPass drawPassBlit;
    private final BufferFactory bufferFactory;
    private final Handler callbackHandler;
    /**
     * Capture size, written on the command queue by doSetOutputSize; doCapture sizes both the
     * ImageReader and the viewport from it.
     */
    private int videoWidth;
    private int videoHeight;
    private OutputSpec spec;
    private ImageReader imageReader;
    /**
     * Size of the incoming texture in pixels; the blit maps the unit rect into this pixel space
     * before videoTransform is applied.
     */
    private int videoInputWidth;
    private int videoInputHeight;
    /**
     * Nine floats forming a 3x3 transform, identity by default; it is turned into a 4x4 by
     * Matrix4.fromMatrix3T at capture time.
     */
    private float[] videoTransform = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
    CaptureCallback captureCallback;

    protected final DefaultCommandQueue commandQueue;

    public BitmapOutputExtension(ExtensionHost host, boolean primary) {
        this.host = host;
        this.primary = primary;
        this.callbackHandler = new Handler();
        this.commandQueue = host.getCommandQueue();
        AssetManager assetManager = host.getContext().getAssets();
        ResourceResolver resourceResolver = new ResourceResolver(assetManager);

        // Vertices are interleaved at 16 bytes each: a 2-float position at byte 0 and a 2-float
        // texture coordinate at byte 8. Both mat4 uniforms share one buffer, uMVP at byte 0 and
        // uMatrixImage at byte 0x40, which is 16 floats later.
        Pipeline pipeline = new PipelineBuilder()
                .addVertexShader("Texture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 16, 8)
                .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
                .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
                .addUniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 0x40)
                .create(this.commandQueue, resourceResolver);

        this.drawPassBlit = new DrawPass(this.commandQueue, pipeline);
        // Both matrices start as identity, so a blit is a plain copy until doCapture replaces this
        // buffer.
        this.drawPassBlit.setUniformBuffer(BufferUtil.toDirect(new float[] {
                // the matrix itself
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1,
                // image
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1,
        }));
        this.bufferFactory = new BufferFactory(commandQueue, host.getBitmapLoader());
        this.unitRect = this.bufferFactory.fromFloatArray(MediaGraphicSupport.newUnitRect());
        this.drawPassBlit.setArrayBuffer(this.unitRect);
        // Nearest sampling with edge clamping copies texels without blending them.
        this.drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    public void setDesiredVideoSize(int width, int height) {
        this.commandQueue.enqueue(() -> {
            doSetOutputSize(width, height);
        });
    }

    private void doSetOutputSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        if (this.primary) {
            this.host.setCanvasSize(width, height);
        }
    }

    public void setVideoInputSize(int width, int height) {
        this.videoInputWidth = width;
        this.videoInputHeight = height;
    }

    public void setVideoTransform(float[] transform) {
        // The array is stored by reference and read only in doCapture, so the caller's later
        // changes to it affect the next capture.
        this.videoTransform = transform;
    }

    private void doTexture(Texture texture, long timestamp) {
        // spec is non-null only between doCapture and the first texture delivered after it, so
        // textures arriving outside a capture are ignored.
        if (spec == null) {
            return;
        }

        this.drawPassBlit.doSetTexture(0, texture);
        this.drawPassBlit.doDrawAndCommit(spec);
        // One-shot: after a single draw the window output is closed and the receiver is
        // unregistered from the host, so each capture yields one frame.
        this.spec.output.close();
        this.spec = null;
        this.host.setCaptureOutput(null);
    }

    private final TextureOutputLink textureReceiver = new TextureOutputLink() {
        @Override
        public void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> vao, long pts) {
            doTexture(vao.get(), pts);
            vao.release();
        }
    };

    private String captureAction = null;
    
    public void capture(String action) {
        // Kept in a field and read again when the bitmap arrives; if a second capture starts
        // before the first result, the end event names the later action.
        this.captureAction = action;
        if (this.captureAction != null) {
            host.getTracker().sendActionBegin(this.captureAction);
        }
        this.commandQueue.getHandler().post(() -> doCapture());
    }

    public void capture() {
        capture(null);
    }

    @SuppressLint("WrongConstant")
    private void doCapture() {
        // Registered first, so the frame scheduled at the end of this method is routed to
        // textureReceiver.
        host.setCaptureOutput(textureReceiver);

        Handler handler = commandQueue.getHandler();

        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }

        final OutputSpec spec = new OutputSpec();

        // RGBA_8888 gives 4-byte pixels for the copy below; up to 20 images may be acquired at
        // once.
        imageReader = ImageReader.newInstance(videoWidth, videoHeight, PixelFormat.RGBA_8888, 20);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = guardedAcquireNextImage(reader);
                if (null == image) {
                    return;
                }

                int w = image.getWidth();
                int h = image.getHeight();

                Image.Plane[] planes = image.getPlanes();
                Image.Plane plane0 = planes[0];
                ByteBuffer buffer = plane0.getBuffer();
                int pixelStride = plane0.getPixelStride();
                int rowPaddingStride = plane0.getRowStride();

                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The stride is passed in pixels as rowStride / pixelStride. For example, a
                // 720-wide image with a 2944-byte row stride and 4-byte pixels gives 736, so 16
                // padding pixels are skipped per row.
                BitmapNative.copyPixelsFromBufferByLine(bitmap, buffer, w, h, rowPaddingStride / pixelStride);

                // Posted to the command queue's handler, so doCaptureResult and the capture
                // callback run on that thread.
                handler.post(() -> doCaptureResult(bitmap));

                buffer.clear();
                image.close();
            }
        }, handler);

        spec.output = this.commandQueue.getDevice().createWindowSurfaceRenderOutput(imageReader.getSurface());

        int viewW = videoWidth;
        int viewH = videoHeight;

        int texW = videoInputWidth;
        int texH = videoInputHeight;

        // Three mat4 slots at offsets 0, 16 and 32: slot 0 ends as uMVP, slot 16 as uMatrixImage,
        // and slot 32 is scratch.
        float[] matrixMVP = new float[12 * 4];

        // The steps below build MVP = R2 * T * R1. R1 maps the corners (-1,+1) and (+1,-1) to
        // input pixels 0..texW and 0..texH. T is videoTransform. R2 maps output pixels 0..viewW
        // and 0..viewH back to that square with y flipped. With an identity T and equal sizes, R2
        // undoes R1.
        Matrix4.fromMatrix3T(matrixMVP, 0, this.videoTransform, 0);
        Matrix4.setRectToRect(matrixMVP, 16, -1, +1, +1, -1, 0, 0, texW, texH);
        Matrix.multiplyMM(matrixMVP, 32, matrixMVP, 0, matrixMVP, 16);
        Matrix4.setRectToRect(matrixMVP, 16, 0, 0, viewW, viewH, -1, +1, +1, -1);
        Matrix.multiplyMM(matrixMVP, 0, matrixMVP, 16, matrixMVP, 32);
        // Slot 16 is reset only after its last use as scratch, so uMatrixImage leaves texture
        // coordinates unchanged.
        Matrix.setIdentityM(matrixMVP, 16);

        ByteBuffer matrixBuffer = BufferUtil.toDirect(matrixMVP, 0x20);
        this.drawPassBlit.setUniformBuffer(matrixBuffer);

        spec.setViewport(0, 0, viewW, viewH);
        spec.framebuffer = 0;
        // Published last, once the output and viewport are ready, because doTexture treats a
        // non-null spec as a pending capture.
        this.spec = spec;

        host.scheduleFrame(new ScheduleData());
    }

    @Override
    public void release() {
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, commandQueue.getHandler());
            imageReader.close();
            imageReader = null;
        }
    }

    public void setCaptureCallback(CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    private void doCaptureResult(Bitmap bitmap) {
        if (this.captureAction != null) {
            host.getTracker().sendActionEnd(this.captureAction);
        }
        if (null != captureCallback) {
            captureCallback.captured(bitmap);
        }
    }

    @Nullable
    private static Image guardedAcquireNextImage(@NonNull ImageReader reader) {
        try {
            return reader.acquireNextImage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null;
        }
    }
}
