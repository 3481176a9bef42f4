/*
 * Implements the driver on EGL with one display and, per queue index, a context and a fallback
 * surface in parallel arrays. Initializing queue 0 picks the config, creates the root context,
 * tries surfaceless binding and otherwise makes 1x1 pbuffers for every queue, then creates the
 * other contexts sharing objects with the root. Other queue indices only make their own pair
 * current, so queue 0 must be initialized first. setCurrent and commit bind and present window
 * surfaces wrapped by RenderOutputEGL.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.logging.Log;

public class DriverEGL extends Driver {

    public static final String ANDROID_presentation_time = "EGL_ANDROID_presentation_time";

    public static final int ANDROID_PRESENTATION_TIME_BIT = 1;

    final EGLDisplay display;

    private static final String TAG = "EGL";
    /**
     * Set only during queue 0 initialization; createWindowRenderOutput reads it, so windows should
     * be created after that.
     */
    private EGLConfig config = null;
    private final int queueCount;
    private final EGLContext[] contexts;
    private final EGLSurface[] surfaces;
    private final int extensionSet;
    private final String instanceName;
    private final Tracker tracker;

    DriverEGL(EGLDisplay display, int queueCount, String instanceName, Tracker tracker) {
        this.display = display;
        this.queueCount = queueCount;
        this.instanceName = instanceName;
        contexts = new EGLContext[queueCount];
        surfaces = new EGLSurface[queueCount];
        // Every slot starts empty so release can tell whether a surface was ever created.
        for (int i = 0; i < queueCount; ++i) {
            contexts[i] = EGL14.EGL_NO_CONTEXT;
            surfaces[i] = EGL14.EGL_NO_SURFACE;
        }
        // Queried once; only the presentation-time extension is tracked, as bit 1.
        extensionSet = parseExtensionString(EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS));
        this.tracker = tracker;
    }

    @Override
    int getGraphicsQueueCount() {
        return queueCount;
    }

    @Override
    String getInstanceName() {
        return instanceName;
    }

    @Override
    boolean setCurrent(int index, RenderOutput output) {
        RenderOutputEGL eglOutput = (RenderOutputEGL) output;
        EGLContext context = contexts[index];
        // A null output selects the queue's own surface, which stays EGL_NO_SURFACE when
        // surfaceless contexts are supported.
        if (null == eglOutput) {
            EGLSurface surface = surfaces[index];

            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.fe(TAG, "failed to switch to the default surface: %d", EGL14.eglGetError());
                return false;
            }
        } else {
            EGLSurface surface = eglOutput.getSurface();

            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.e(TAG, "failed to set current surface: " + EGL14.eglGetError());
                return false;
            }
        }
        return true;
    }

    @Override
    boolean commit(int queueIndex, RenderOutput output) {
        RenderOutputEGL eglOutput = (RenderOutputEGL) output;
        EGLSurface surface = eglOutput.getSurface();
        long timestamp = eglOutput.getTimestamp();
        // Long.MIN_VALUE marks a frame without a timestamp; a failure to set the time is logged
        // and the swap still runs.
        if ((0 < (extensionSet & ANDROID_PRESENTATION_TIME_BIT)) && (Long.MIN_VALUE != timestamp)) {
            if (!EGLExt.eglPresentationTimeANDROID(display, surface, timestamp)) {
                Log.fe(TAG, "failed to set timestamp: 0x%x", EGL14.eglGetError());
            }
        }
        // Unbinding any offscreen framebuffer leaves the window surface's default framebuffer
        // bound for the swap.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (!EGL14.eglSwapBuffers(display, surface)) {
            Log.fe(TAG, "eglSwapBuffers failed: 0x%x", EGL14.eglGetError());
            return false;
        }
        return true;
    }

    @Override
    int initialize(int queueIndex, Object configOrChooser) throws Exception {
        if (0 == queueIndex) {
            return doInitializePrimary(configOrChooser);
        } else {
            return doInitialize(queueIndex);
        }
    }

    private int doInitializePrimary(Object configOrChooser) throws Exception {
        // Accepts a ready config or a chooser; any other type fails the cast.
        if (configOrChooser instanceof EGLConfig) {
            config = (EGLConfig) configOrChooser;
        } else {
            EGLConfigChooser configChooser = (EGLConfigChooser) configOrChooser;
            config = configChooser.choose(display);
        }
        int renderableType = getConfigAttribI(display, config, EGL14.EGL_RENDERABLE_TYPE);
        int version = 2;
        // A config whose renderable type includes the ES3 bit gets a version 3 context; any other
        // gets version 2.
        if (0 < (renderableType & EGLExt.EGL_OPENGL_ES3_BIT_KHR)) {
            version = 3;
        }

        Log.fi(TAG, "creating a v%d context", version);

        int[] contextAttribList = new int[3];
        contextAttribList[0] = EGL14.EGL_CONTEXT_CLIENT_VERSION;
        contextAttribList[1] = version;
        contextAttribList[2] = EGL14.EGL_NONE;

        contexts[0] = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribList, 0);
        if (EGL14.EGL_NO_CONTEXT == contexts[0]) {
            throw new EGLException();
        }

        int[] surfaceAtribList = new int[5];
        surfaceAtribList[0] = EGL14.EGL_WIDTH;
        surfaceAtribList[1] = 1;
        surfaceAtribList[2] = EGL14.EGL_HEIGHT;
        surfaceAtribList[3] = 1;
        surfaceAtribList[4] = EGL14.EGL_NONE;

        // Binding without a surface succeeds only with surfaceless support; otherwise each queue
        // gets a 1x1 pbuffer, e.g. three pbuffers for a queueCount of 3.
        if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, contexts[0])) {
            Log.i(TAG, "EGL_KHR_surfaceless_context not supported");

            surfaces[0] = EGL14.eglCreatePbufferSurface(display, config, surfaceAtribList, 0);
            if (EGL14.EGL_NO_SURFACE == surfaces[0]) {
                throw new EGLException();
            }

            if (!EGL14.eglMakeCurrent(display, surfaces[0], surfaces[0], contexts[0])) {
                throw new EGLException();
            }

            for (int i = 1; i < queueCount; ++i) {
                surfaces[i] = EGL14.eglCreatePbufferSurface(display, config, surfaceAtribList, 0);
                if (EGL14.EGL_NO_SURFACE == surfaces[i]) {
                    throw new EGLException();
                }
            }
        } else {
            Log.i(TAG, "EGL_KHR_surfaceless_context is supported");
        }

        for (int i = 1; i < queueCount; ++i) {
            // Context 0 is the share context, so textures and buffers created on one queue are
            // visible on the others.
            contexts[i] = EGL14.eglCreateContext(display, config, contexts[0], contextAttribList, 0);
            if (EGL14.EGL_NO_CONTEXT == contexts[i]) {
                throw new EGLException();
            }
        }

        return version;
    }

    private int doInitialize(int queueIndex) throws Exception {
        // Uses the context created during queue 0 initialization, so this fails if that has not
        // run.
        if (!EGL14.eglMakeCurrent(display, surfaces[queueIndex], surfaces[queueIndex], contexts[queueIndex])) {
            throw new EGLException();
        }
        return 0;
    }

    @Override
    void release(int index) {
        // Unbinds whatever is current on this thread first, since EGL defers freeing a context or
        // surface that is still current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (EGL14.EGL_NO_SURFACE != surfaces[index]) {
            EGL14.eglDestroySurface(display, surfaces[index]);
            surfaces[index] = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(display, contexts[index]);
        contexts[index] = EGL14.EGL_NO_CONTEXT;
    }

    @Override
    RenderOutput createWindowRenderOutput(Object window) {
        int[] surfaceAtribList = new int[1];
        surfaceAtribList[0] = EGL14.EGL_NONE;

        EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, window, surfaceAtribList, 0);
        if (EGL14.EGL_NO_SURFACE == surface) {
            // Failure is reported to the tracker, not thrown; the returned output then wraps
            // EGL_NO_SURFACE.
            tracker.sendError(0, new EGLException("eglCreateWindowSurface"));
        }
        return new RenderOutputEGL(this, surface);
    }

    void destroySurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    static int parseExtensionString(@Nullable String extensionString) {
        // A null string, as from a failed query, yields no extensions.
        return (null != extensionString) && extensionString.contains(ANDROID_presentation_time)
               ? ANDROID_PRESENTATION_TIME_BIT
               : 0;
    }

    /**
     * Reads one config attribute through a one-element out array, throwing if the query fails.
     */
    private int getConfigAttribI(EGLDisplay dpy, EGLConfig config, int attribute) throws Exception {
        int[] temp = new int[1];
        if (!EGL14.eglGetConfigAttrib(dpy, config, attribute, temp, 0)) {
            throw new EGLException();
        }
        return temp[0];
    }
}
