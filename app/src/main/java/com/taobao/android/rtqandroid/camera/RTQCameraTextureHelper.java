/*
 * Runs a private HandlerThread that owns an EGL context, a pbuffer surface, one GL texture, a
 * SurfaceTexture on that texture and a Surface wrapping it, so a producer can draw into
 * getSurface() and each new image arrives as a texture. create() starts the thread, builds the
 * helper there and blocks until setup ends. Because initGL makes the context current on that
 * thread, updateTexImage and releaseGL also run through its handler. Each frame goes to the
 * current FrameListener on that thread with its transform matrix and the fixed buffer size.
 * dispose() clears the listener, runs releaseGL there, waits, then quits the thread.
 */
package com.taobao.android.rtqandroid.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CountDownLatch;

import me.ele.base.log.LogUtil2;

public class RTQCameraTextureHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "RTQCamTexHelper";
    /**
     * Buffer size given to create(); it is used as the SurfaceTexture default buffer size and
     * reported as width and height with every frame.
     */
    private final int bufH;
    private final int bufW;
    /**
     * Written from any thread and read on the helper thread; while null, frames are still latched
     * into the texture but not delivered.
     */
    @Nullable
    private volatile FrameListener frameListener;
    private final Handler handler;
    /**
     * EGL handles and oesTexId start at their empty values, so releaseGL frees only what initGL
     * got to create, including when initGL stopped after finding no config.
     */
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private int oesTexId = -1;
    private EGLSurface pbufSurface = EGL14.EGL_NO_SURFACE;
    private volatile boolean released = false;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private final HandlerThread thread;

    interface FrameListener {
        void onFrame(int textureId, float[] transformMatrix, int width, int height);
    }

    /**
     * Must run on the helper thread, because initGL makes the EGL context current on whichever
     * thread calls it; create() arranges this.
     */
    private RTQCameraTextureHelper(HandlerThread thread, Handler handler, int bufW, int bufH) {
        this.thread = thread;
        this.handler = handler;
        this.bufW = bufW;
        this.bufH = bufH;
        initGL();
    }

    /**
     * Blocks the caller until the constructor has run on the new thread. Returns null if the
     * constructor throws, since the finally block still releases the latch. It also returns null
     * if the waiting thread is interrupted first, in which case the interrupt flag is set again.
     */
    static RTQCameraTextureHelper create(int bufW, int bufH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94737")) {
            return (RTQCameraTextureHelper) ipChange.ipc$dispatch("94737", new Object[]{Integer.valueOf(bufW), Integer.valueOf(bufH)});
        }
        final HandlerThread thread = new HandlerThread("RTQCameraGLHelper");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        final CountDownLatch latch = new CountDownLatch(1);
        final RTQCameraTextureHelper[] box = {null};
        // GL setup must run on the helper's own thread; block until it is done.
        handler.post(() -> {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "94794")) {
                ipChange2.ipc$dispatch("94794", new Object[]{box, thread, handler, Integer.valueOf(bufW), Integer.valueOf(bufH), latch});
                return;
            }
            try {
                box[0] = new RTQCameraTextureHelper(thread, handler, bufW, bufH);
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return box[0];
    }

    /**
     * EGL_NO_CONTEXT if initGL found no config, and after dispose().
     */
    EGLContext getEglContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94761")) {
            return (EGLContext) ipChange.ipc$dispatch("94761", new Object[]{this});
        }
        return this.eglContext;
    }

    /**
     * Null if initGL found no config, and after dispose().
     */
    Surface getSurface() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94783")) {
            return (Surface) ipChange.ipc$dispatch("94783", new Object[]{this});
        }
        return this.surface;
    }

    void setFrameListener(@Nullable FrameListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94835")) {
            ipChange.ipc$dispatch("94835", new Object[]{this, listener});
            return;
        }
        this.frameListener = listener;
    }

    /**
     * Runs once; later calls see released and do nothing. The listener is cleared first, and
     * releaseGL is posted because GL objects must be deleted on the thread holding the context.
     * Must not be called from the helper thread, including from inside a FrameListener callback,
     * since the posted release could never run while the latch waits.
     */
    void dispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94753")) {
            ipChange.ipc$dispatch("94753", new Object[]{this});
        } else if (!this.released) {
            this.released = true;
            setFrameListener(null);
            final CountDownLatch latch = new CountDownLatch(1);
            this.handler.post(() -> {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "94806")) {
                    ipChange2.ipc$dispatch("94806", new Object[]{this, latch});
                    return;
                }
                try {
                    releaseGL();
                } finally {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.thread.quitSafely();
        }
    }

    private void initGL() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94787")) {
            ipChange.ipc$dispatch("94787", new Object[]{this});
            return;
        }
        this.eglDisplay = EGL14.eglGetDisplay(0);
        int[] version = new int[2];
        EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Requests at most one matching config into configs; numConfigs[0] reports how many were
        // written, and zero stops setup here.
        EGL14.eglChooseConfig(this.eglDisplay, new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12339, 1, 12344}, 0, configs, 0, 1, numConfigs, 0);
        if (numConfigs[0] == 0) {
            LogUtil2.e(TAG, "initGL: no EGL config found");
            return;
        }
        EGLConfig cfg = configs[0];
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, cfg, EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
        this.pbufSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, cfg, new int[]{12375, 1, 12374, 1, 12344}, 0);
        // Binds the context to this thread; the texture calls below and every later GL call in
        // this class depend on it.
        EGL14.eglMakeCurrent(this.eglDisplay, this.pbufSurface, this.pbufSurface, this.eglContext);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        this.oesTexId = ids[0];
        GLES20.glBindTexture(36197, this.oesTexId);
        GLES20.glTexParameteri(36197, 10241, 9729);
        GLES20.glTexParameteri(36197, 10240, 9729);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.surfaceTexture = new SurfaceTexture(this.oesTexId);
        // The default size applies to producer buffers that do not set their own. The frame
        // listener is posted to handler, so onFrameAvailable runs on the GL thread.
        this.surfaceTexture.setDefaultBufferSize(this.bufW, this.bufH);
        this.surfaceTexture.setOnFrameAvailableListener((texture) -> {
            onFrameAvailable(texture);
        }, this.handler);
        this.surface = new Surface(this.surfaceTexture);
        LogUtil2.d(TAG, "initGL: buf=" + this.bufW + "x" + this.bufH + " oesTexId=" + this.oesTexId + " eglCtx=" + this.eglContext);
    }

    /**
     * updateTexImage latches the newest image into the texture and needs the context current,
     * which holds on the helper thread. Frames arriving after dispose() are skipped. The listener
     * is read once into a local so a concurrent setFrameListener(null) cannot null it between
     * check and call.
     */
    private void onFrameAvailable(SurfaceTexture st) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94815")) {
            ipChange.ipc$dispatch("94815", new Object[]{this, st});
        } else if (!this.released && this.surfaceTexture != null) {
            this.surfaceTexture.updateTexImage();
            float[] matrix = new float[16];
            this.surfaceTexture.getTransformMatrix(matrix);
            FrameListener listener = this.frameListener;
            if (listener != null) {
                listener.onFrame(this.oesTexId, matrix, this.bufW, this.bufH);
            }
        }
    }

    /**
     * The frame listener is removed first so no callback runs mid-teardown, and the texture is
     * deleted while the context is still current. The context is unbound before the pbuffer and
     * context are destroyed and the display terminated. Each handle is reset to its empty value,
     * which getEglContext and getSurface then report.
     */
    private void releaseGL() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94827")) {
            ipChange.ipc$dispatch("94827", new Object[]{this});
            return;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.oesTexId >= 0) {
            GLES20.glDeleteTextures(1, new int[]{this.oesTexId}, 0);
            this.oesTexId = -1;
        }
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (this.pbufSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(this.eglDisplay, this.pbufSurface);
                this.pbufSurface = EGL14.EGL_NO_SURFACE;
            }
            if (this.eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
                this.eglContext = EGL14.EGL_NO_CONTEXT;
            }
            EGL14.eglTerminate(this.eglDisplay);
            this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }
}
