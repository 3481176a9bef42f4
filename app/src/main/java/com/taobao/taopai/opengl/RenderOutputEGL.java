/*
 * Presents an EGL surface as a RenderOutput and keeps its pixel size, read from EGL at
 * construction and again on each onSizeChanged. close hands the surface back to the owning
 * DriverEGL for destruction.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.tixel.logging.Log;

public final
class RenderOutputEGL
    extends RenderOutput
{
    static private final String TAG = "RenderOutputEGL";

    private final DriverEGL device;

    /**
     * Set to EGL_NO_SURFACE by close.
     */
    private EGLSurface surface;

    private int width;

    private int height;

    public RenderOutputEGL(DriverEGL device, EGLSurface surface) {
        this.device = device;
        this.surface = surface;

        doQuerySurfaceSize();
    }

    EGLSurface getSurface() {
        return surface;
    }

    @Override
    public void close() {
        device.destroySurface(surface);
        surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void onSizeChanged() {
        doQuerySurfaceSize();
    }

    /**
     * The size is re-read from EGL instead of being tracked, so callers must call onSizeChanged
     * after the surface is resized.
     */
    private void doQuerySurfaceSize() {
        final EGLDisplay display = device.display;
        final int[] tmp = new int[1];

        // A failed query is logged but not thrown; a failed width query leaves the fresh array's 0
        // as the width.
        if (!EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, tmp, 0)) {
            Log.fe(TAG, "error getting surface width: %d", EGL14.eglGetError());
        }
        width = tmp[0];

        if (!EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, tmp, 0)) {
            Log.fe(TAG, "error getting surface height: %d", EGL14.eglGetError());
        }
        height = tmp[0];
    }
}
