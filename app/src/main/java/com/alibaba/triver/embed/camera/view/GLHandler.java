/*
 * Renders camera-style preview frames with OpenGL ES 2.0 on a dedicated HandlerThread. Public
 * calls become messages that CameraHandler sends to the *Impl methods, so all GL and EGL work runs
 * on that single thread. INIT_EGL sets up EGLHelper on the given surface, creates an external OES
 * texture wrapped in a SurfaceTexture whose frame callback queues DRAW_FRAME, and builds the
 * shader program. Each draw latches the newest image and draws a full-viewport quad through the
 * MVP and SurfaceTexture transform matrices, using texture coordinates that setFrameSize crops to
 * the view's aspect, and then swaps. Frames swapped but not yet acknowledged through notifyConsume
 * are counted, and drawing pauses once six are pending.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.egl.EGLHelper;
import com.alibaba.triver.embed.camera.egl.ShaderManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class GLHandler {
    private static final String TAG = "GLHandler";
    /**
     * Message codes for CameraHandler. INIT_EGL and UPDATE_SIZE carry the surface in obj and the
     * size in the data Bundle under the two keys below; DRAW_FRAME and BUFFER_CONSUME are sent
     * empty.
     */
    private static final int INIT_EGL = 1;
    private static final int DRAW_FRAME = 2;
    private static final int UPDATE_SIZE = 3;
    private static final int BUFFER_CONSUME = 4;
    private static final String KEY_BUNDLE_WIDTH = "width";
    private static final String KEY_BUNDLE_HEIGHT = "height";

    /**
     * Samples the external OES texture at the interpolated coordinate after it is multiplied by
     * texture_transform_matrix, which drawFrameImpl refills from the SurfaceTexture every frame.
     */
    private static final String PREVIEW_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES textureOES;\n" +
            "uniform mat4 texture_transform_matrix;\n" +
            "varying vec2 texture_coordinate;\n" +
            "\n" +
            "void main(){\n" +
            "    vec4 coordinate = vec4(texture_coordinate, 0, 1);\n" +
            "    coordinate = texture_transform_matrix * coordinate;\n" +
            "    gl_FragColor = texture2D(textureOES, coordinate.xy);\n" +
            "}";
    /**
     * Multiplies each quad corner by mvp_matrix and passes its texture coordinate through
     * unchanged to the fragment shader.
     */
    private static final String PREVIEW_VERTEX = "attribute vec2 a_texture_coordinate;\n" +
            "attribute vec4 a_position;\n" +
            "varying vec2 texture_coordinate;\n" +
            "uniform mat4 mvp_matrix;\n" +
            "\n" +
            "void main(){\n" +
            "    gl_Position = mvp_matrix * a_position;\n" +
            "    texture_coordinate = a_texture_coordinate;\n" +
            "}";

    /**
     * Two triangles covering the -1..1 square, three floats per vertex and six vertices in all;
     * each pair in TEXTURE_POSITIONS belongs to the vertex in the same order, so (-1,1) samples
     * (0,1).
     */
    private static final float VERTEX_POSITIONS[] = {-1f, 1f, 0f, -1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f};
    /**
     * The default samples the whole texture; setFrameSize replaces it with a centred, cropped
     * range.
     */
    private float[] TEXTURE_POSITIONS = {0f, 1f, 0f, 0f, 1f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    // view的显示尺寸
    private int mCurrentWidth;
    private int mCurrentHeight;

    // frame的原始尺寸
    private int mFrameWidth;
    private int mFrameHeight;

    private Context mContext;

    private FloatBuffer mMVPMatrixBuffer;
    private FloatBuffer mPositionBuffer;
    private FloatBuffer mTextureTransformMatrixBuffer;
    private FloatBuffer mTextureCoordinateBuffer;
    /**
     * Volatile because it is written on the GL thread and read by other threads through
     * getSurfaceTexture; it stays null until INIT_EGL is handled and is replaced on every re-init.
     */
    private volatile SurfaceTexture mSurfaceTexture;

    private EGLHelper mHelper;

    private int mProgram;
    private int mPositionHandler;
    private int mMVPMatrixHandler;
    private int mTextureCoordinateHandler;
    private int mTextureHandler;
    private int mTextureTransformMatrixHandler;
    private volatile int mTextureId;

    /**
     * Scratch matrices rebuilt by updateSizeImpl; mTransformMatrix is refilled on every draw.
     */
    private float[] mProjectMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] mTransformMatrix = new float[16];
    private float[] mModelMatrix = new float[16];
    private HandlerThread mHandlerThread;
    private CameraHandler mHandler;
    private ViewGroup mParent;
    private View mTexView;

    /**
     * The thread is started before the handler is built because HandlerThread.getLooper returns
     * null for a thread that has not been started.
     */
    public GLHandler(ViewGroup parent, View view) {
        mHelper = new EGLHelper();
        mHandlerThread = new HandlerThread("Camera-gl-thread");
        start();
        mHandler = new CameraHandler(mHandlerThread.getLooper());
        mParent = parent;
        mTexView = view;
    }

    /**
     * Replaces only the helper, thread and handler; GL state fields, the parent and the view are
     * kept.
     */
    public void restart() {
        mHelper = new EGLHelper();
        mHandlerThread = new HandlerThread("Camera-gl-thread");
        start();
        mHandler = new CameraHandler(mHandlerThread.getLooper());
    }

    /**
     * Asynchronous: the caller returns before EGL exists, so getSurfaceTexture can still return
     * null right after this call.
     */
    public void initEgl(final SurfaceTexture surface, int width, int height) {
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            restart();
        }
        mHandler.sendMessage(wrapMsg(surface, width, height, INIT_EGL));
    }

    /**
     * Decrements the pending-frame counter on the GL thread, which lets drawFrameImpl resume
     * drawing after it has paused.
     */
    public void notifyConsume() {
        mHandler.sendEmptyMessage(BUFFER_CONSUME);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    private void start() {
        mHandlerThread.start();
    }

    /**
     * Runs the task on the GL thread; a null task is ignored, and a throw is logged so the looper
     * survives.
     */
    public void post(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, "post task failed.", throwable);
                    }
                }
            }
        });
    }

    int getExternalTexture() {
        return mTextureId;
    }

    @Nullable
    EGLContext getEglContext() {
        return null != mHelper ? mHelper.getEGLContext() : null;
    }

    private Message wrapMsg(SurfaceTexture surface, int width, int height, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = surface;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUNDLE_WIDTH, width);
        bundle.putInt(KEY_BUNDLE_HEIGHT, height);
        msg.setData(bundle);
        return msg;
    }

    /**
     * If the size differs from the last one, the GL thread rebuilds EGL, the texture and the
     * SurfaceTexture; otherwise it only resets the viewport and the MVP.
     */
    public void updateSize(SurfaceTexture surface, int width, int height) {
        mHandler.sendMessage(wrapMsg(surface, width, height, UPDATE_SIZE));
    }

    /**
     * Runs on the caller's thread and expects mCurrentWidth/Height to already be set by
     * initEglImpl; with both still 0 the view ratio is NaN. The dimension with excess aspect is
     * cropped, keeping the centre.
     */
    public void setFrameSize(int width, int height) {
        mFrameHeight = height;
        mFrameWidth = width;
        float vRatio = mCurrentHeight / (float) mCurrentWidth;
        float fRatio = mFrameHeight / (float) mFrameWidth;
        // 宽的比例乘以ratio，得到新的宽度，然后计算出新的位置
        if (vRatio >= fRatio) {
            // Equals fRatio/vRatio. Example: view 1080x1920 gives vRatio 1.7778, frame 1280x720
            // gives fRatio 0.5625, so ratio 0.3164 and hGap 0.3418; s then spans 0.3418..0.6582
            // while t keeps 0..1.
            float ratio = mFrameHeight / vRatio / mFrameWidth;
            float hGap = (1 - ratio) / 2;
            TEXTURE_POSITIONS = new float[]{hGap, 1, hGap, 0, hGap + ratio, 0, hGap, 1, hGap + ratio, 0, hGap + ratio, 1};
        } else {
            // Equals vRatio/fRatio. Example: view 1920x1080 gives vRatio 0.5625, frame 720x1280
            // gives fRatio 1.7778, so ratio 0.3164 and wGap 0.3418; t spans 0.3418..0.6582 while s
            // keeps 0..1.
            float ratio = mFrameWidth * vRatio / mFrameHeight;
            float wGap = (1 - ratio) / 2;
            TEXTURE_POSITIONS = new float[]{0, ratio + wGap, 0, wGap, 1, wGap, 0, ratio + wGap, 1, wGap, 1, ratio + wGap};
        }

        // put leaves the position at the end; drawFrameImpl rewinds the buffer to 0 before handing
        // it to GL.
        mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
    }

    public void drawFrame() {
        mHandler.sendEmptyMessage(DRAW_FRAME);
    }

    /**
     * quitSafely lets messages that are already due run before the looper stops. The helper is
     * destroyed on the calling thread in every case, and a later initEgl sees the dead thread and
     * calls restart.
     */
    public void exit() {
        try {
            mHandlerThread.quitSafely();
        } catch (Exception e) {
            mHandlerThread.quit();
        } finally {
            mHelper.destroy();
        }
    }

    /**
     * Touched only on the GL thread. It rises by one per swap and falls by one per BUFFER_CONSUME,
     * never going below 0.
     */
    private int mBufferConsume = 0;

    public class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }

        /**
         * For empty messages, getData yields an empty Bundle, so width and height read as 0.
         * Catching Throwable keeps one failing message, such as a texture error, from ending the
         * looper.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                final SurfaceTexture surface = (SurfaceTexture) msg.obj;
                int width = bundle.getInt(KEY_BUNDLE_WIDTH, 0);
                int height = bundle.getInt(KEY_BUNDLE_HEIGHT, 0);

                switch (msg.what) {
                    case INIT_EGL:
                        initEglImpl(width, height, surface);
                        break;
                    case DRAW_FRAME:
                        drawFrameImpl();
                        break;
                    case UPDATE_SIZE:
                        updateSizeImpl(width, height, surface);
                        break;
                    case BUFFER_CONSUME:
                        bufferConsumeImpl();
                        break;
                    default:
                        break;
                }
            } catch (Throwable ex) {
                Log.e(TAG, "failed to deal with message...", ex);
            }
        }
    }

    /**
     * The new size is stored first so the trailing updateSizeImpl sees no change and does not
     * re-enter this method.
     */
    private void initEglImpl(int width, int height, SurfaceTexture surface) {

        mCurrentHeight = height;
        mCurrentWidth = width;
        mHelper.setSurfaceType(3, surface);
        mHelper.eglInit(width, height);

        int[] textures = new int[1];
        textures[0] = -1;
        GLES20.glGenTextures(1, textures, 0);
        // Name 0 is never a valid texture, and -1 stays in place if nothing was written. The
        // exception skips the rest of the setup and is logged by handleMessage.
        if (textures[0] <= 0) {
            throw new RuntimeException("could not generate the texture for the SurfaceTexture Obj...");
        }
        mTextureId = textures[0];

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // The callback only queues DRAW_FRAME, so drawing always happens on the GL thread,
        // whichever thread delivers the callback.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                drawFrame();
            }
        });

        mProgram = ShaderManager.createProgram(PREVIEW_VERTEX, PREVIEW_FRAGMENT);
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_position");
        mMVPMatrixHandler = GLES20.glGetUniformLocation(mProgram, "mvp_matrix");
        mTextureCoordinateHandler = GLES20.glGetAttribLocation(mProgram, "a_texture_coordinate");
        mTextureHandler = GLES20.glGetUniformLocation(mProgram, "textureOES");
        mTextureTransformMatrixHandler = GLES20.glGetUniformLocation(mProgram, "texture_transform_matrix");

        // Sets the viewport and the MVP for the size just stored.
        updateSizeImpl(width, height, surface);
    }

    private void bufferConsumeImpl() {
        if (mBufferConsume > 0) {
            mBufferConsume--;
        }
    }

    /**
     * A size change destroys the EGL setup and repeats initEglImpl, which creates a new texture
     * and SurfaceTexture, so earlier getSurfaceTexture results go stale.
     */
    private void updateSizeImpl(int width, int height, SurfaceTexture surface) {

        if (width != mCurrentWidth || height != mCurrentHeight) {
            mHelper.destroy();
            initEglImpl(width, height, surface);
        }
        GLES20.glViewport(0, 0, width, height);

        // With near 1 and a -1..1 frustum, a point at z=-1.00001 gets x_clip=x and w=1.00001, so
        // the quad's corners land at about ±0.99999 in NDC, filling the viewport while staying
        // just beyond the near plane.
        Matrix.frustumM(mProjectMatrix, 0, -1, 1, -1, 1, 1, 20);
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -1.00001f);
        // The view matrix stays the identity, so the view becomes the model translation and the
        // MVP is projection times model.
        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mViewMatrix, 0);

        // The buffer is left positioned at its end after put; drawFrameImpl rewinds it before each
        // upload.
        mMVPMatrixBuffer = ByteBuffer.allocateDirect(mMVPMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mMVPMatrixBuffer).position(0);
        mMVPMatrixBuffer.put(mMVPMatrix);
    }

    /**
     * Frames are dropped instead of drawn while more than five swapped frames await notifyConsume.
     */
    private void drawFrameImpl() {
        if (mBufferConsume > 5) {
            RVLogger.e(TAG, "fallback in");
            RVExecutorService service = RVProxy.get(RVExecutorService.class);
            // Views are touched only on the UI thread, hence the UI executor. mTexView must be a
            // TextureView, or the cast throws there, outside the handler's catch.
            service.getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    // toggle the opacity of the texture view
                    ((TextureView) mTexView).setOpaque(false);
                    ((TextureView) mTexView).setOpaque(true);
                }
            });
            // Latches and discards the pending image so the SurfaceTexture keeps consuming frames
            // while drawing is paused; the counter is left unchanged.
            mSurfaceTexture.updateTexImage();
            return;
        }
        mHelper.makeCurrent();

        RVLogger.d(TAG, "onFrameAvailable invoked...");
        // GL clamps clear components to 0..1, so these values clear to white.
        GLES20.glClearColor(100f, 100f, 100f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(mProgram);

        // Latches the newest camera image into mTextureId; the transform matrix read below belongs
        // to this latched image.
        mSurfaceTexture.updateTexImage();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniform1i(mTextureHandler, 0);

        ((Buffer) mMVPMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandler, 1, false, mMVPMatrixBuffer);

        if (mPositionBuffer == null) {
            mPositionBuffer = ByteBuffer.allocateDirect(VERTEX_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mPositionBuffer.put(VERTEX_POSITIONS);
        }
        ((Buffer) mPositionBuffer).position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandler);
        GLES20.glVertexAttribPointer(mPositionHandler, 3, GLES20.GL_FLOAT, false, 0, mPositionBuffer);

        // Built here only if setFrameSize never ran, using the uncropped default coordinates.
        if (mTextureCoordinateBuffer == null) {
            mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
        }
        ((Buffer) mTextureCoordinateBuffer).position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);

        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        if (mTextureTransformMatrixBuffer == null) {
            mTextureTransformMatrixBuffer = ByteBuffer.allocateDirect(mTransformMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        ((Buffer) mTextureTransformMatrixBuffer).position(0);
        mTextureTransformMatrixBuffer.put(mTransformMatrix);
        ((Buffer) mTextureTransformMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixHandler, 1, false, mTextureTransformMatrixBuffer);

        // 18 floats / 3 per vertex = 6 vertices, which make two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_POSITIONS.length / 3);
        GLES20.glDisableVertexAttribArray(mPositionHandler);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandler);
        // Counted before the swap; the count comes back down only through notifyConsume.
        mBufferConsume++;
        mHelper.swap();
    }
}
