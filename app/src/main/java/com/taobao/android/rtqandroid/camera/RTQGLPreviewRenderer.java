/*
 * Draws camera frames from an external OES texture onto an output window surface. The work runs on
 * its own handler thread, which owns an EGL context shared with the caller's context. The
 * constructor blocks until GL setup has run, and `renderFrame`, `setOutputSurface`,
 * `updateSurfaceSize` and `release` post their work to that thread, so the EGL surfaces, program
 * and cached frame are only touched there. Each drawn frame's texture id, matrix and buffer size
 * are cached, so a large change in view size can redraw the last frame. A render mode picks
 * stretch, fit-center with black bars, or center crop; each becomes a vertex scale plus a UV
 * window passed to the shader.
 */
package com.taobao.android.rtqandroid.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.taobao.android.rtqandroid.RTQLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * 在独立 GL 线程上将 OES 纹理渲染到输出 Surface。
 */
public class RTQGLPreviewRenderer {

    private static final String TAG = "RTQGLPreviewRenderer";

    /**
     * All EGL and GL calls go through this thread, because the context is made current only here.
     */
    private final HandlerThread glThread;
    private final Handler glHandler;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    /**
     * A 1x1 pbuffer that the context is switched to whenever no window surface is bound, so a
     * surface can be destroyed without it being current.
     */
    private EGLSurface pbufferSurface = EGL14.EGL_NO_SURFACE;

    @Nullable
    private Surface windowSurface;
    /**
     * `EGL_NO_SURFACE` means there is no output, and both `doRenderFrame` and `reRenderLastFrame`
     * skip drawing while it holds.
     */
    private EGLSurface windowEglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Kept after `initGL` because `swapWindowSurface` creates each later window surface with this
     * same config.
     */
    private EGLConfig eglConfig;

    /**
     * Stays -1 if `initGL` returns early, and is set back to -1 by `releaseGL`; `doRenderFrame`
     * skips drawing while it is negative.
     */
    private int program = -1;
    private int aPositionLoc;
    private int aTexCoordLoc;
    private int uTexMatrixLoc;
    private int uVertexScaleLoc;
    private int uUvOffsetLoc;
    private int uUvSizeLoc;
    private int sTextureLoc;
    private FloatBuffer vertexBuf;
    private FloatBuffer texCoordBuf;

    /**
     * Volatile because the caller's thread writes it in `release` and the GL thread reads it in
     * every queued task.
     */
    private volatile boolean released = false;

    // ---- 渲染模式和传感器方向 ----
    private int sensorOrientation;
    private boolean isFrontCamera;
    /**
     * Set by the constructor; after that it is only written on the GL thread, through
     * `setOutputSurface`.
     */
    private int renderMode; // 0=拉伸填满, 1=fitCenter, 2=center(crop)

    // 最后一帧参数 — 预览尺寸变化时重绘用的缓存
    private int lastOesTexId = -1;
    /**
     * Holds the copy made in `renderFrame`, so a redraw is not affected if the caller later
     * changes its own array.
     */
    private float[] lastStMatrix = null;
    private int lastBufW = 0;
    private int lastBufH = 0;
    /** 上次重渲染时使用的 View 尺寸，用于过滤微小变化 */
    private int lastReRenderW = 0;
    /**
     * Read and written only on the thread that calls `updateSurfaceSize`; they decide whether to
     * redraw, not the size that is drawn.
     */
    private int lastReRenderH = 0;
    /** 尺寸变化阈值百分比（5%） */
    private static final float SIZE_CHANGE_THRESHOLD = 0.05f;

    // ---- Diagnostic ----
    private int drawFrameCount = 0;
    /**
     * -1 never matches a real surface size, so the next frame logs its surface size.
     */
    private float prevVw = -1, prevVh = -1;

    // ================================================================
    // Shaders — 统一的 view 中心居中缩放
    //
    // uVertexScale 缩放顶点 NDC 坐标，uUvOffset/uUvSize 选取纹理区域（裁剪）。
    // vTexCoord: 纹理坐标，再经 uTexMatrix（传感器旋转）变换。
    // ================================================================

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "uniform vec2 uVertexScale;\n" +    // 顶点 NDC 缩放
            "uniform vec2 uUvOffset;\n" +       // UV 偏移
            "uniform vec2 uUvSize;\n" +         // UV 范围
            "void main() {\n" +
            "  gl_Position = vec4(aPosition.xy * uVertexScale, 0.0, 1.0);\n" +
            "  vec2 uv = uUvOffset + aTexCoord * uUvSize;\n" +
            "  vTexCoord = (uTexMatrix * vec4(uv, 0.0, 1.0)).xy;\n" +
            "}\n";

    /**
     * The `samplerExternalOES` type needs the `GL_OES_EGL_image_external` extension line, or the
     * shader does not compile.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";

    /**
     * Four corners for a triangle strip covering all of NDC, in the order bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] QUAD_VERTICES = {
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f
    };

    /**
     * Same corner order as `QUAD_VERTICES`, so NDC (-1,-1) samples UV (0,0) and NDC (1,1) samples
     * UV (1,1).
     */
    private static final float[] QUAD_TEX_COORDS = {
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f
    };

    // ================================================================
    // 入口
    // ================================================================

    RTQGLPreviewRenderer(EGLContext sharedContext, int sensorOrientation, boolean isFrontCamera, int renderMode) {
        RTQLog.e(TAG, "RTQGLPreviewRenderer: sharedCtx=" + sharedContext
                + " sensor=" + sensorOrientation + " front=" + isFrontCamera + " mode=" + renderMode);
        this.sensorOrientation = sensorOrientation;
        this.isFrontCamera = isFrontCamera;
        this.renderMode = renderMode;

        glThread = new HandlerThread("RTQGLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());

        // The constructor waits so that `eglContext` and `program` are set before it returns. If
        // the wait is interrupted, the interrupt flag is restored and construction may finish
        // before `initGL` has run.
        CountDownLatch latch = new CountDownLatch(1);
        glHandler.post(() -> {
            initGL(sharedContext);
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RTQLog.e(TAG, "RTQGLPreviewRenderer: init done, program=" + program);
    }

    // ================================================================
    // 公共 API（调用线程 → GL 线程）
    // ================================================================

    /** 将渲染工作调度到 GL 线程。 */
    void renderFrame(int oesTextureId, float[] texMatrix, int bufWidth, int bufHeight) {
        // Frames are dropped after release, or when no context was created (for example, when
        // `initGL` found no EGL config).
        if (released || eglContext == EGL14.EGL_NO_CONTEXT) return;

        final int texId = oesTextureId;
        // The runnable runs later on the GL thread, and this copy also becomes `lastStMatrix` once
        // it is drawn.
        final float[] m = texMatrix.clone();  // 复制以防调用方修改
        final int bw = bufWidth;
        final int bh = bufHeight;

        glHandler.post(() -> doRenderFrame(texId, m, bw, bh));
    }

    /** 更新输出 Surface（预览或录制）和渲染模式。 */
    void setOutputSurface(@Nullable SurfaceTexture windowSt, int newRenderMode) {
        RTQLog.e(TAG, "setOutputSurface: mode=" + newRenderMode + " st=" + windowSt);
        // Running this on the GL thread orders it after frames already queued: those still draw to
        // the old surface, and later ones draw to the new surface. A null SurfaceTexture just
        // detaches the output.
        glHandler.post(() -> {
            this.renderMode = newRenderMode;
            this.prevVw = -1;  // force re-log viewport
            this.prevVh = -1;
            this.drawFrameCount = 0;  // re-log first N frames
            swapWindowSurface(windowSt);
        });
    }

    /** 预览 View 尺寸变化时更新 surface 尺寸。 */
    void updateSurfaceSize(int width, int height) {
        if (released) return;

        // 过滤微小变化
        if (lastReRenderW > 0 && lastReRenderH > 0) {
            // The change is measured against the last size that caused a redraw, not the previous
            // call, so small steps add up until one passes 5%.
            float dw = Math.abs(width - lastReRenderW) / (float) lastReRenderW;
            float dh = Math.abs(height - lastReRenderH) / (float) lastReRenderH;
            if (dw < SIZE_CHANGE_THRESHOLD && dh < SIZE_CHANGE_THRESHOLD) {
                RTQLog.e(TAG, "updateSurfaceSize: " + width + "x" + height
                        + " skip (dw=" + String.format("%.1f%%", dw * 100)
                        + " dh=" + String.format("%.1f%%", dh * 100) + ")");
                return;
            }
        }

        RTQLog.e(TAG, "updateSurfaceSize: " + width + "x" + height + " → reRender");
        lastReRenderW = width;
        lastReRenderH = height;
        // The redraw queries the real surface size itself; width and height here only feed the
        // filter.
        glHandler.post(this::reRenderLastFrame);
    }

    /** 使用最后一帧参数在 GL 线程上重新渲染（用于改变 surface 尺寸）。 */
    private void reRenderLastFrame() {
        // Nothing can be redrawn until at least one frame has been drawn and cached by
        // `doRenderFrame`.
        if (released || lastOesTexId < 0 || lastStMatrix == null) {
            RTQLog.e(TAG, "reRenderLastFrame: skip — released=" + released
                    + " lastOesTexId=" + lastOesTexId
                    + " lastStMatrix=" + (lastStMatrix != null ? "non-null" : "null"));
            return;
        }
        // 检查目标 surface 是否有效（可能在尺寸变化触发时已被断开）
        if (windowEglSurface == EGL14.EGL_NO_SURFACE) {
            RTQLog.e(TAG, "reRenderLastFrame: skip — windowEglSurface is EGL_NO_SURFACE");
            return;
        }
        RTQLog.e(TAG, "reRenderLastFrame: rendering cached frame oesTexId=" + lastOesTexId
                + " buf=" + lastBufW + "x" + lastBufH);
        // The cached texture id is sampled again, so the redraw shows whatever the OES texture
        // holds now.
        doRenderFrame(lastOesTexId, lastStMatrix, lastBufW, lastBufH);
    }

    /** 销毁 GL 资源并停止线程。 */
    void release() {
        RTQLog.e(TAG, "release: begin");
        // Set before posting, so new `renderFrame` and `updateSurfaceSize` calls stop, and frames
        // already queued skip in `doRenderFrame`.
        released = true;
        glHandler.post(this::releaseGL);
        // `quitSafely` still runs messages that are already due, so the queued `releaseGL` runs
        // before the looper exits; `join` then waits for it for at most 2 seconds.
        glThread.quitSafely();
        try {
            glThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RTQLog.e(TAG, "release: done");
    }

    // ================================================================
    // GL 线程工作
    // ================================================================

    private void initGL(EGLContext sharedContext) {
        RTQLog.e(TAG, "initGL: begin, sharedCtx=" + sharedContext);
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] ver = new int[2];
        EGL14.eglInitialize(eglDisplay, ver, 0, ver, 1);

        // RGBA8888 with ES2. The config must support both window and pbuffer surfaces, because
        // both kinds are created from it.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0);
        // On this early return, `eglContext` stays `EGL_NO_CONTEXT` and `program` stays -1, so
        // every later frame is dropped.
        if (numConfigs[0] == 0) {
            RTQLog.e(TAG, "initGL: no EGL config found");
            return;
        }
        eglConfig = configs[0];

        int[] ctxAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // Sharing with the caller's context lets this context sample the OES texture whose id the
        // caller passes to `renderFrame`.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext, ctxAttribs, 0);
        RTQLog.e(TAG, "initGL: eglContext=" + eglContext);

        // pbuffer — 确保我们总有一个有效的构造 surface
        int[] pbAttribs = {
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
        };
        pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, pbAttribs, 0);

        // The pbuffer makes the context current before any window surface exists, which the
        // program build and location lookups below need.
        EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);

        // 编译 GL 程序
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        aPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        uTexMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        uVertexScaleLoc = GLES20.glGetUniformLocation(program, "uVertexScale");
        uUvOffsetLoc = GLES20.glGetUniformLocation(program, "uUvOffset");
        uUvSizeLoc = GLES20.glGetUniformLocation(program, "uUvSize");
        sTextureLoc = GLES20.glGetUniformLocation(program, "sTexture");

        // Client-side vertex arrays must be direct, native-order buffers.
        vertexBuf = createFloatBuffer(QUAD_VERTICES);
        texCoordBuf = createFloatBuffer(QUAD_TEX_COORDS);

        RTQLog.e(TAG, "initGL: done, program=" + program
                + " sensor=" + sensorOrientation + " front=" + isFrontCamera);
        checkGlError("initGL");
    }

    /**
     * Called both for queued frames and for redraws of the cached frame; all the scaling values
     * are recomputed from scratch on each call.
     */
    private void doRenderFrame(int oesTextureId, float[] texMatrix, int bufWidth, int bufHeight) {
        if (released || windowEglSurface == EGL14.EGL_NO_SURFACE || program < 0) {
            RTQLog.e(TAG, "doRenderFrame: skip — released=" + released
                    + " windowEglSurface=" + (windowEglSurface == EGL14.EGL_NO_SURFACE ? "EGL_NO_SURFACE" : "valid")
                    + " program=" + program);
            return;
        }

        // 绑定 context + surface 用于渲染
        if (!EGL14.eglMakeCurrent(eglDisplay, windowEglSurface, windowEglSurface, eglContext)) {
            RTQLog.e(TAG, "doRenderFrame: eglMakeCurrent failed, err=0x"
                    + Integer.toHexString(EGL14.eglGetError()));
            // After this, nothing draws until `setOutputSurface` supplies a new surface.
            handleSurfaceLost();
            return;
        }

        // 验证 context 和 surface 仍然有效 — 尺寸变化时 View 可能被销毁
        if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT
                || EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW) == EGL14.EGL_NO_SURFACE) {
            RTQLog.e(TAG, "doRenderFrame: EGL context/surface lost after makeCurrent");
            handleSurfaceLost();
            return;
        }

        // 缓存最后一帧参数，用于 View 尺寸变化时重绘
        lastOesTexId = oesTextureId;
        lastStMatrix = texMatrix;
        lastBufW = bufWidth;
        lastBufH = bufHeight;

        // 传感器旋转后的缓冲区维度
        float bufW = (sensorOrientation == 90 || sensorOrientation == 270)
                ? bufHeight : bufWidth;
        float bufH = (sensorOrientation == 90 || sensorOrientation == 270)
                ? bufWidth : bufHeight;

        // 查询当前 surface 尺寸
        int[] w = new int[1], h = new int[1];
        EGL14.eglQuerySurface(eglDisplay, windowEglSurface, EGL14.EGL_WIDTH, w, 0);
        EGL14.eglQuerySurface(eglDisplay, windowEglSurface, EGL14.EGL_HEIGHT, h, 0);
        // Falls back to 1 when the query gives 0, so the divisions below never divide by zero.
        float vw = w[0] > 0 ? w[0] : 1f;
        float vh = h[0] > 0 ? h[0] : 1f;

        // Surface 尺寸变化时记录
        if (vw != prevVw || vh != prevVh) {
            RTQLog.e(TAG, "doRenderFrame #" + drawFrameCount
                    + ": surface " + (int) prevVw + "x" + (int) prevVh
                    + " -> " + (int) vw + "x" + (int) vh);
            prevVw = vw;
            prevVh = vh;
        }

        // ---- 统一 view 中心缩放逻辑 ----
        // 在 vw×vh view 中计算图像显示尺寸，然后为 GL 顶点和 UV 计算缩放。
        float vScaleX = 1f, vScaleY = 1f;   // 顶点 NDC 缩放 (-1 到 1)
        float uOffX = 0f, uOffY = 0f;       // UV 偏移 (0 到 1)
        float uSizeX = 1f, uSizeY = 1f;     // UV 范围 (0 到 1)

        // When the buffer size is 0, the defaults above stay in place, which gives the full
        // texture stretched over the view.
        if (bufW > 0 && bufH > 0) {
            float viewImgW, viewImgH;

            if (renderMode == 1) {
                // ---- fitCenter：完整画面居中 ----
                // 图像 fit 到 view 内，居中显示（留黑边）。
                float fit = Math.min(vw / bufW, vh / bufH);
                viewImgW = bufW * fit;
                viewImgH = bufH * fit;

                // 将 view 图像尺寸转换为 GL NDC（填满 view = ±1）
                vScaleX = viewImgW / vw;
                vScaleY = viewImgH / vh;

                // 完整纹理
                uOffX = 0f; uOffY = 0f;
                uSizeX = 1f; uSizeY = 1f;

            } else if (renderMode == 2) {
                // ---- center with crop：居中，居中裁剪完成 view ----
                // 图像放大到完成 view（裁剪超出部分）。

                // 顶点填满整个 NDC
                vScaleX = 1f;
                vScaleY = 1f;

                // 纹理裁剪 — 保持长宽比，居中
                float fillW = vw;
                float fillH = vh;
                // 计算 UV 使纹理映射到 fillW × fillH
                uSizeX = fillW / (bufW * Math.max(fillW / bufW, fillH / bufH));
                uSizeY = fillH / (bufH * Math.max(fillW / bufW, fillH / bufH));
                uOffX = (1f - uSizeX) * 0.5f;
                uOffY = (1f - uSizeY) * 0.5f;

            } else {
                // ---- 默认：拉伸填满整个 view ----
                vScaleX = 1f;
                vScaleY = 1f;

                // 要完整纹理
                uOffX = 0f; uOffY = 0f;
                uSizeX = 1f; uSizeY = 1f;
            }
        }

        // 记录前 5 帧，之后每 60 帧记录一次
        if (drawFrameCount < 5) {
            RTQLog.e(TAG, "doRenderFrame #" + drawFrameCount
                    + ": surf=" + (int) vw + "x" + (int) vh
                    + " cam=" + (int) bufW + "x" + (int) bufH
                    + " mode=" + renderMode
                    + " oesTexId=" + oesTextureId);
        }
        drawFrameCount++;

        if (drawFrameCount % 60 == 0) {
            RTQLog.e(TAG, "doRenderFrame: rendered " + drawFrameCount + " frames"
                    + " surf=" + (int) vw + "x" + (int) vh
                    + " cam=" + (int) bufW + "x" + (int) bufH
                    + " mode=" + renderMode
                    + " oesTexId=" + oesTextureId);
        }

        // ---- GL 绘制 ----
        GLES20.glViewport(0, 0, (int) vw, (int) vh);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);

        // The OES texture goes on unit 0, and the sampler uniform is pointed at that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUniform1i(sTextureLoc, 0);
        GLES20.glUniformMatrix4fv(uTexMatrixLoc, 1, false, texMatrix, 0);

        // 传递缩放参数到 GL 程序
        GLES20.glUniform2f(uVertexScaleLoc, vScaleX, vScaleY);
        GLES20.glUniform2f(uUvOffsetLoc, uOffX, uOffY);
        GLES20.glUniform2f(uUvSizeLoc, uSizeX, uSizeY);

        // `glVertexAttribPointer` reads from the buffer's current position, so each buffer is
        // rewound first.
        vertexBuf.position(0);
        GLES20.glEnableVertexAttribArray(aPositionLoc);
        GLES20.glVertexAttribPointer(aPositionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuf);

        texCoordBuf.position(0);
        GLES20.glEnableVertexAttribArray(aTexCoordLoc);
        GLES20.glVertexAttribPointer(aTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuf);

        // Two triangles from the four strip vertices fill the scaled quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(aPositionLoc);
        GLES20.glDisableVertexAttribArray(aTexCoordLoc);

        // A failed swap is treated as a lost surface, so the next frames skip until a new surface
        // is set.
        boolean swapOk = EGL14.eglSwapBuffers(eglDisplay, windowEglSurface);
        if (!swapOk) {
            RTQLog.e(TAG, "doRenderFrame: eglSwapBuffers failed, err=0x"
                    + Integer.toHexString(EGL14.eglGetError()));
            handleSurfaceLost();
        }

        // 每 60 帧检查 GL 错误一次
        if (drawFrameCount % 60 == 0) {
            checkGlError("doRenderFrame");
        }
    }

    /**
     * Destroys only the window surface and its `Surface`; the context, pbuffer and program stay
     * for a later `setOutputSurface`.
     */
    private void handleSurfaceLost() {
        RTQLog.e(TAG, "handleSurfaceLost: destroying invalid window surface");
        if (windowEglSurface != EGL14.EGL_NO_SURFACE) {
            // Switching to the pbuffer first means the window surface is no longer current when it
            // is destroyed.
            EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);
            EGL14.eglDestroySurface(eglDisplay, windowEglSurface);
            windowEglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
    }

    /**
     * Always tears down the current output first, so calling this twice with the same
     * SurfaceTexture recreates the surface.
     */
    private void swapWindowSurface(@Nullable SurfaceTexture newSt) {
        RTQLog.e(TAG, "swapWindowSurface: newSt=" + newSt
                + " oldEglSurface=" + (windowEglSurface != EGL14.EGL_NO_SURFACE ? "valid" : "none"));

        // 销毁旧的 window surface
        if (windowEglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);
            EGL14.eglDestroySurface(eglDisplay, windowEglSurface);
            windowEglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }

        if (newSt == null) {
            // 禁用 — 无可见输出
            RTQLog.e(TAG, "swapWindowSurface: windowSt is null, detached");
            return;
        }

        // 为新 SurfaceTexture 创建新的 window surface
        windowSurface = new Surface(newSt);
        int[] surfAttribs = { EGL14.EGL_NONE };
        windowEglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, windowSurface, surfAttribs, 0);

        // Made current right away, so the next `doRenderFrame` finds it already bound.
        EGL14.eglMakeCurrent(eglDisplay, windowEglSurface, windowEglSurface, eglContext);
        RTQLog.e(TAG, "swapWindowSurface: created windowEglSurface=" + windowEglSurface);
    }

    /**
     * Runs last on the GL thread; the program is deleted before the context is unbound and
     * destroyed.
     */
    private void releaseGL() {
        RTQLog.e(TAG, "releaseGL: begin, program=" + program
                + " windowEglSurface=" + (windowEglSurface != EGL14.EGL_NO_SURFACE ? "valid" : "none")
                + " eglContext=" + (eglContext != EGL14.EGL_NO_CONTEXT ? "valid" : "none"));
        checkGlError("releaseGL(pre-destroy)");
        if (program >= 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first means no surface or context being destroyed is still current on this
            // thread.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (windowEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, windowEglSurface);
                windowEglSurface = EGL14.EGL_NO_SURFACE;
            }
            if (pbufferSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, pbufferSurface);
                pbufferSurface = EGL14.EGL_NO_SURFACE;
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL14.EGL_NO_CONTEXT;
            }
            eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        RTQLog.e(TAG, "releaseGL: done");
    }

    // ================================================================
    // 辅助函数
    // ================================================================

    private static int buildProgram(String vertexSrc, String fragmentSrc) {
        // The shaders are deleted right after linking; GL frees them only once the program that
        // holds them is deleted.
        int vShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc);
        int fShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc);
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, vShader);
        GLES20.glAttachShader(prog, fShader);
        GLES20.glLinkProgram(prog);
        GLES20.glDeleteShader(vShader);
        GLES20.glDeleteShader(fShader);
        return prog;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer createFloatBuffer(float[] data) {
        // Four bytes per float. Rewinding after `put` makes reads start at the first element.
        FloatBuffer buf = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buf.put(data);
        buf.position(0);
        return buf;
    }

    private static void checkGlError(String tag) {
        int err;
        // GL can hold several error flags at once, so the loop drains and logs them all until it
        // gets `GL_NO_ERROR`.
        while ((err = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            RTQLog.e(TAG, tag + ": glError 0x" + Integer.toHexString(err));
        }
    }
}
