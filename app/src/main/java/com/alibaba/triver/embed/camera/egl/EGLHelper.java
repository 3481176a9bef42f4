/*
 * Creates an offscreen or window EGL10 surface with a GLES 2 context that can share another
 * context, and binds them to the calling thread. config and setSurfaceType must be called before
 * eglInit, because eglInit reads the colour, depth, render type and surface type they set.
 * Failures during init are caught and reported as a GlError rather than thrown. destroy unbinds
 * and releases everything created by eglInit and terminates the display.
 */
package com.alibaba.triver.embed.camera.egl;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("All")
public class EGLHelper {
    private static final String TAG = "EGLHelper";
    /**
     * Attribute key used in eglCreateContext to request client version 2.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    // surface的属性
    private int surfaceType = SURFACE_PBUFFER;
    private int red = 8;
    private int green = 8;
    private int blue = 8;
    private int alpha = 8;
    private int depth = 16;
    private int renderType = 0x00000004;

    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;
    private EGLConfig mEglConfig;
    private volatile EGLContext mEglContext;


    public static final int SURFACE_PBUFFER = EGL10.EGL_PBUFFER_BIT;
    public static final int SURFACE_WINDOW = 3;

    private Object surface_native_obj;

    private final int bufferType = 12421;

    /**
     * The sharing context from the last eglInit; the two-argument overload reuses it, so its first
     * use shares nothing.
     */
    private EGLContext mSharedContext = EGL10.EGL_NO_CONTEXT;

    public EGLHelper() {
    }

    public void config(int red, int green, int blue, int alpha, int depth, int renderType) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.renderType = renderType;
    }

    /**
     * Only args[0] is kept, as the native window for SURFACE_WINDOW; calling with no args keeps
     * the previous object.
     */
    public void setSurfaceType(int type, Object... args) {
        this.surfaceType = type;
        if (args != null && args.length > 0) {
            this.surface_native_obj = args[0];
        }
    }

    public GlError eglInit(int w, int h) {
        return eglInit(w, h, mSharedContext);
    }

    public GlError eglInit(int w, int h, EGLContext sharedContext) {
        try {
            int[] attributes = new int[]{
                    EGL10.EGL_RED_SIZE, red,
                    EGL10.EGL_GREEN_SIZE, green,
                    EGL10.EGL_BLUE_SIZE, blue,
                    EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_RENDERABLE_TYPE, renderType,
                    EGL10.EGL_NONE,
            };

            mEgl = (EGL10) EGLContext.getEGL();
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            int[] version = new int[2];
            mEgl.eglInitialize(mEglDisplay, version);
            int[] num_config = new int[1];
            // The first call passes no array and only counts matching configs; the second fills an
            // array of exactly that size.
            mEgl.eglChooseConfig(mEglDisplay, attributes, null, 0, num_config);
            if (num_config[0] == 0) {
                return GlError.ConfigErr;
            }
            EGLConfig[] configs = new EGLConfig[num_config[0]];
            mEgl.eglChooseConfig(mEglDisplay, attributes, configs, num_config[0], num_config);

            // 选择一个兼容的 EGLConfig
            mEglConfig = configs[0];

            if (surfaceType == SURFACE_WINDOW) {
                // Window surfaces take no size attributes; the size comes from surface_native_obj.
                mEglSurface = createSurface(null);
            } else if (surfaceType == SURFACE_PBUFFER) {
                mEglSurface = createSurface(new int[]{
                        EGL10.EGL_WIDTH, w,
                        EGL10.EGL_HEIGHT, h,
                        EGL10.EGL_NONE
                });
            }

            int[] contextAttriList = {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            };
            mSharedContext = sharedContext;
            // Sharing sharedContext lets textures created there, such as a camera's external
            // texture, be sampled in this context.
            mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, mSharedContext, contextAttriList);
            makeCurrent();

            return GlError.OK;
        } catch (Exception e) {
            RVLogger.e(TAG, "eglInit exception:", e);
            return GlError.ConfigErr;
        }
    }

    public EGLContext getEGLContext() {
        return mEglContext;
    }

    GL10 mGL;

    /**
     * 将 EGL 上下文绑定到当前线程，并获取对应的 GL 对象。
     */
    public void makeCurrent() {
        // The binding is per thread, so every later GL call on this context must run on the thread
        // that called this.
        mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        mGL = (GL10) mEglContext.getGL();
    }

    public void destroy() {
        // The context is unbound first so the surface and context can be destroyed and not kept
        // alive while current.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);
    }

    private EGLSurface createSurface(int[] attr) {
        switch (surfaceType) {
            case SURFACE_PBUFFER:
                return mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attr);
            case SURFACE_WINDOW:
                return mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface_native_obj, attr);
            default:
                return null;
        }
    }

    public void swap() {
        // For a pbuffer surface this has no visible effect; it presents frames only for window
        // surfaces.
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }
}
